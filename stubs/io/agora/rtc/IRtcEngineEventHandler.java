// Stand-in for the Agora RTC 1.x Android SDK's event handler (that API is not served here; the registry's
// versions have another API): only the members this project calls. The engine is absent, so nothing fires
// these callbacks except their callers (tests, the console player).
package io.agora.rtc;

/**
 * Every callback has an empty body, so a subclass overrides only the events it handles and any
 * other call does nothing. The nested stats classes are plain holders of public int fields that
 * start at zero and carry only what the code firing the callback sets.
 */
public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration, txBytes, rxBytes, txAudioKBitRate, rxAudioKBitRate, txVideoKBitRate,
                rxVideoKBitRate, users;
    }

    public static class AudioVolumeInfo {
        public int uid, volume;
    }

    public static class RemoteVideoStats {
        public int uid, delay, width, height, receivedBitrate, receivedFrameRate, rxStreamType;
    }

    public static class LocalVideoStats {
        public int sentBitrate, sentFrameRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onWarning(int warn) {}
    public void onError(int err) {}
    public void onApiCallExecuted(String api, int error) {}
    public void onCameraReady() {}
    public void onVideoStopped() {}
    public void onAudioQuality(int uid, int quality, short delay, short lost) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onRtcStats(RtcStats stats) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onLastmileQuality(int quality) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onRequestChannelKey() {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onLocalVideoStats(LocalVideoStats stats) {}
    public void onConnectionLost() {}
    public void onConnectionInterrupted() {}
    public void onRefreshRecordingServiceStatus(int status) {}
    public void onMediaEngineLoadSuccess() {}
    public void onMediaEngineStartCallSuccess() {}
    public void onAudioMixingFinished() {}
    public void onAudioRouteChanged(int routing) {}
}
