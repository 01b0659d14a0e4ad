/*
 * Receives RTC engine callbacks and forwards each one to native code as a single tab-separated
 * string. Every message starts with an event name, which sometimes differs from the callback's own
 * name (onRejoinChannelSuccess sends "onRejoinedChannel"), followed by the callback's arguments in
 * a fixed order. Numbers are written in decimal, booleans as 1 or 0, and stats objects are
 * flattened field by field. The receiver on the native side must split on tabs and read fields by
 * position, so the name and field order here form the contract between both sides.
 */
package io.agora.unity;

import io.agora.rtc.IRtcEngineEventHandler;

public class AgoraEventHandler extends IRtcEngineEventHandler {
  public static final String TAG = "AgoraEventHandler";

  private int networkQuality;

  public AgoraEventHandler() {
    this.networkQuality = 0;
  }

  /**
   * Declared native, so its body must come from a native library loaded before the first callback
   * arrives; otherwise each call throws UnsatisfiedLinkError.
   */
  private native void sendMessage(String message);

  /**
   * Inverts the scale: 1 gives "5", 3 gives "3", 6 gives "0"; any other value, such as 0 or 7,
   * gives "unknown".
   */
  static String getQualityDesc(int quality) {
    switch (quality) {
    case 1:
      return "5";
    case 2:
      return "4";
    case 3:
      return "3";
    case 4:
      return "2";
    case 5:
      return "1";
    case 6:
      return "0";
    }
    return "unknown";
  }

  @Override
  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    // concat returns a new string each time, so the chain builds, for channel "lobby", uid 42 and
    // elapsed 120, the message "onJoinChannelSuccess\tlobby\t42\t120"; String.valueOf turns a null
    // channel into "null".
    String message = new String();
    sendMessage(message
        .concat("onJoinChannelSuccess")
        .concat("\t")
        .concat(String.valueOf(channel))
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(elapsed)));
  }

  @Override
  public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    String message = new String();
    // Sent as "onRejoinedChannel"; the native receiver must match this name, not the callback's.
    sendMessage(message
        .concat("onRejoinedChannel")
        .concat("\t")
        .concat(String.valueOf(channel))
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(elapsed)));
  }

  @Override
  public void onClientRoleChanged(int oldRole, int newRole) {
    String message = new String();
    // Both roles are sent as their raw int values, old role first.
    sendMessage(message
        .concat("onClientRoleChanged")
        .concat("\t")
        .concat(String.valueOf(oldRole))
        .concat("\t")
        .concat(String.valueOf(newRole)));
  }

  @Override
  public void onWarning(int warn) {
    String message = new String();
    sendMessage(message
        .concat("onWarning")
        .concat("\t")
        .concat(String.valueOf(warn)));
  }

  @Override
  public void onError(int err) {
    String message = new String();
    sendMessage(message
        .concat("onError")
        .concat("\t")
        .concat(String.valueOf(err)));
  }

  @Override
  public void onApiCallExecuted(String api, int error) {
    String message = new String();
    // The event name here is "onApiExecuted"; the API name comes before its error code.
    sendMessage(message
        .concat("onApiExecuted")
        .concat("\t")
        .concat(String.valueOf(api))
        .concat("\t")
        .concat(String.valueOf(error)));
  }

  @Override
  public void onCameraReady() {
    String message = new String();
    sendMessage(message.concat("onCameraReady"));
  }

  @Override
  public void onVideoStopped() {
    String message = new String();
    sendMessage(message.concat("onVideoStopped"));
  }

  @Override
  public void onAudioQuality(int uid, int quality, short delay, short lost) {
    String message = new String();
    // The quality is sent as the raw int, not through getQualityDesc; delay and lost are shorts
    // printed in decimal.
    sendMessage(message
        .concat("onAudioQualityOfPeer")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(quality))
        .concat("\t")
        .concat(String.valueOf(delay))
        .concat("\t")
        .concat(String.valueOf(lost)));
  }

  @Override
  public void onLeaveChannel(RtcStats stats) {
    String message = new String();
    // Eight fields follow the name in this order, the same layout onRtcStats uses, so one parser
    // can read both; a null stats would throw a NullPointerException.
    sendMessage(message
        .concat("onLeftChannel")
        .concat("\t")
        .concat(String.valueOf(stats.totalDuration))                //.totalDuration in RtcStats
        .concat("\t")
        .concat(String.valueOf(stats.txBytes))                      //.txBytes in RtcStats
        .concat("\t")
        .concat(String.valueOf(stats.rxBytes))                      //.rxBytes in RtcStats
        .concat("\t")
        .concat(String.valueOf(stats.txAudioKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.rxAudioKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.txVideoKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.rxVideoKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.users)));
  }

  @Override
  public void onRtcStats(RtcStats stats) {
    String message = new String();
    // Identical field layout to onLeaveChannel, only the event name differs.
    sendMessage(message
        .concat("onReportRtcStats")
        .concat("\t")
        .concat(String.valueOf(stats.totalDuration))
        .concat("\t")
        .concat(String.valueOf(stats.txBytes))
        .concat("\t")
        .concat(String.valueOf(stats.rxBytes))
        .concat("\t")
        .concat(String.valueOf(stats.txAudioKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.rxAudioKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.txVideoKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.rxVideoKBitRate))
        .concat("\t")
        .concat(String.valueOf(stats.users)));
  }

  @Override
  public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    String message = new String();
    // Transmit and receive quality are sent as raw ints, uid first.
    sendMessage(message
        .concat("onNetworkQualityOfPeer")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(txQuality))
        .concat("\t")
        .concat(String.valueOf(rxQuality)));

  }

  @Override
  public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    // A null array would throw here; an empty one sends a count of 0 followed directly by the
    // total volume.
    int count = speakers.length;

    String message = new String();
    message = message.concat("onReportAudioVolumeIndications");
    message = message.concat("\t");
    // The count precedes the pairs so the receiver knows how many uid/volume fields to read; two
    // speakers (7, 120) and (9, 30) with total 150 give
    // "onReportAudioVolumeIndications\t2\t7\t120\t9\t30\t150".
    message = message.concat(String.valueOf(count));

    for (int i = 0; i < count; i++) {
      AudioVolumeInfo speaker = speakers[i];
      message = message.concat("\t");
      message = message.concat(String.valueOf(speaker.uid));
      message = message.concat("\t");
      message = message.concat(String.valueOf(speaker.volume));
    }

    // The total volume always comes last, after every speaker pair.
    message = message.concat("\t");
    message = message.concat(String.valueOf(totalVolume));

    sendMessage(message);
  }

  @Override
  public void onLastmileQuality(int quality) {
    String message = new String();
    // Quality is sent raw here as well, not mapped through getQualityDesc.
    sendMessage(message
        .concat("onLastMileQuality")
        .concat("\t")
        .concat(String.valueOf(quality)));
  }

  @Override
  public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    String message = new String();
    sendMessage(message
        .concat("onFirstLocalVideoFrame")
        .concat("\t")
        .concat(String.valueOf(width))
        .concat("\t")
        .concat(String.valueOf(height))
        .concat("\t")
        .concat(String.valueOf(elapsed)));
  }

  @Override
  public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    String message = new String();
    // Uses the name "onFirstRemoteVideoFrameDecoded", while onFirstRemoteVideoFrame below sends
    // "onFirstRemoteVideoFrameRendered", keeping the two events apart.
    sendMessage(message
        .concat("onFirstRemoteVideoFrameDecoded")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(width))
        .concat("\t")
        .concat(String.valueOf(height))
        .concat("\t")
        .concat(String.valueOf(elapsed)));
  }

  @Override
  public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    String message = new String();
    sendMessage(message
        .concat("onVideoSizeChanged")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(width))
        .concat("\t")
        .concat(String.valueOf(height))
        .concat("\t")
        .concat(String.valueOf(rotation)));
  }

  @Override
  public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    String message = new String();
    sendMessage(message
        .concat("onFirstRemoteVideoFrameRendered")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(width))
        .concat("\t")
        .concat(String.valueOf(height))
        .concat("\t")
        .concat(String.valueOf(elapsed)));
  }

  @Override
  public void onUserJoined(int uid, int elapsed) {
    String message = new String();
    sendMessage(message
        .concat("onUserJoined")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(elapsed)));
  }

  @Override
  public void onUserOffline(int uid, int reason) {
    String message = new String();
    // The reason is passed as the engine's raw int.
    sendMessage(message
        .concat("onUserOffline")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(reason)));
  }

  @Override
  public void onUserMuteAudio(int uid, boolean muted) {
    String message = new String();
    // The boolean is encoded as 1 for muted and 0 otherwise, matching the other per-peer flag
    // events.
    sendMessage(message
        .concat("onAudioMutedByPeer")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(muted ? 1 : 0)));
  }

  @Override
  public void onUserMuteVideo(int uid, boolean muted) {
    String message = new String();
    sendMessage(message
        .concat("onVideoMutedByPeer")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(muted ? 1 : 0)));
  }

  @Override
  public void onUserEnableVideo(int uid, boolean enabled) {
    String message = new String();
    // Enabled is encoded as 1, disabled as 0.
    sendMessage(message
        .concat("onVideoEnabledByPeer")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(enabled ? 1 : 0)));
  }

  @Override
  public void onStreamMessage(int uid, int streamID, byte[] data) {

  }

  @Override
  public void onStreamMessageError(int uid, int streamID, int error, int missed, int cached) {
    String message = new String();
    // Five fields follow the name: uid, stream id, error, missed and cached counts.
    sendMessage(message
        .concat("onStreamMessageError")
        .concat("\t")
        .concat(String.valueOf(uid))
        .concat("\t")
        .concat(String.valueOf(streamID))
        .concat("\t")
        .concat(String.valueOf(error))
        .concat("\t")
        .concat(String.valueOf(missed))
        .concat("\t")
        .concat(String.valueOf(cached)));
  }

  @Override
  public void onRequestChannelKey() {
    String message = new String();
    // Carries only the event name, with no tab or fields.
    sendMessage(message
        .concat("onRequestChannelKey"));
  }

  @Override
  public void onRemoteVideoStats(RemoteVideoStats stats) {
    String message = new String();
    // Seven fields in this order: uid, delay, width, height, received bitrate, received frame rate
    // and stream type.
    sendMessage(message
        .concat("onRemoteVideoStats")
        .concat("\t")
        .concat(String.valueOf(stats.uid))
        .concat("\t")
        .concat(String.valueOf(stats.delay))
        .concat("\t")
        .concat(String.valueOf(stats.width))
        .concat("\t")
        .concat(String.valueOf(stats.height))
        .concat("\t")
        .concat(String.valueOf(stats.receivedBitrate))
        .concat("\t")
        .concat(String.valueOf(stats.receivedFrameRate))
        .concat("\t")
        .concat(String.valueOf(stats.rxStreamType)));
  }

  @Override
  public void onLocalVideoStats(LocalVideoStats stats) {
    String message = new String();
    // Only the sent bitrate and frame rate are forwarded.
    sendMessage(message
        .concat("onLocalVideoStats")
        .concat("\t")
        .concat(String.valueOf(stats.sentBitrate))
        .concat("\t")
        .concat(String.valueOf(stats.sentFrameRate)));
  }

  @Override
  public void onConnectionLost() {
    String message = new String();
    sendMessage(message.concat("onConnectionLost"));
  }

  @Override
  public void onConnectionInterrupted() {
    String message = new String();
    sendMessage(message.concat("onConnectionInterrupted"));
  }

  @Override
  public void onRefreshRecordingServiceStatus(int status) {
    String message = new String();
    sendMessage(message
        .concat("onRefreshRecordingServiceStatus")
        .concat("\t")
        .concat(String.valueOf(status)));
  }

  @Override
  public void onMediaEngineLoadSuccess() {
    String message = new String();
    sendMessage(message.concat("onMediaEngineLoaded"));
  }

  @Override
  public void onMediaEngineStartCallSuccess() {
    String message = new String();
    sendMessage(message.concat("onMediaEngineStartCallSuccess"));
  }

  @Override
  public void onAudioMixingFinished() {
    String message = new String();
    // Sent as "onMediaEngineMixedAudio", not under the callback's name.
    sendMessage(message.concat("onMediaEngineMixedAudio"));
  }

  @Override
  public void onAudioRouteChanged(int routing) {
    String message = new String();
    // The routing value is forwarded as its raw int.
    sendMessage(message
        .concat("onAudioRouteChanged")
        .concat("\t")
        .concat(String.valueOf(routing)));
  }
}
