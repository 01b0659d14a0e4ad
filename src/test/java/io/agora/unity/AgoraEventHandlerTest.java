/*
 * Plain JUnit tests that call AgoraEventHandler callbacks directly, then read back through
 * AgoraUnityPlugin the tab-separated message each one produced and how many were sent. The plugin
 * is loaded once for the class. Tests compare message counts before and after, so they don't
 * depend on what other tests sent.
 */
package io.agora.unity;

import static org.junit.Assert.assertEquals;

import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;
import io.agora.rtc.IRtcEngineEventHandler.RtcStats;

import org.junit.BeforeClass;
import org.junit.Test;

/** Plain JVM test: the native stand-in library is bound to this class loader, not Robolectric's. */
public class AgoraEventHandlerTest {
    /**
     * A fresh handler per test, since JUnit makes a new instance for each test method.
     */
    private final AgoraEventHandler handler = new AgoraEventHandler();

    @BeforeClass
    public static void loadPlugin() {
        AgoraUnityPlugin.load();
    }

    @Test
    public void eventsReachTheNativeLibrary() {
        int before = AgoraUnityPlugin.messageCount();
        // Each message is the event name, then its arguments in order, joined by tabs; a non-ASCII
        // channel name passes through unchanged.
        handler.onJoinChannelSuccess("频道-1", 7, 30);
        assertEquals("onJoinChannelSuccess\t频道-1\t7\t30", AgoraUnityPlugin.lastMessage());
        // A null channel is written as the text null, and this callback goes out under the name
        // onRejoinedChannel.
        handler.onRejoinChannelSuccess(null, 7, 31);
        assertEquals("onRejoinedChannel\tnull\t7\t31", AgoraUnityPlugin.lastMessage());
        handler.onConnectionLost();
        assertEquals("onConnectionLost", AgoraUnityPlugin.lastMessage());
        assertEquals(before + 3, AgoraUnityPlugin.messageCount());
    }

    @Test
    public void messageLayouts() {
        AudioVolumeInfo a = new AudioVolumeInfo(), b = new AudioVolumeInfo();
        a.uid = 1; a.volume = 50; b.uid = 2; b.volume = 60;
        handler.onAudioVolumeIndication(new AudioVolumeInfo[]{a, b}, 110);
        // Layout: the number of entries, then uid and volume for each entry, then the total 110
        // last.
        assertEquals("onReportAudioVolumeIndications\t2\t1\t50\t2\t60\t110", AgoraUnityPlugin.lastMessage());
        handler.onAudioVolumeIndication(new AudioVolumeInfo[0], 0);
        // An empty array still sends a message: count 0, no pairs, then total 0.
        assertEquals("onReportAudioVolumeIndications\t0\t0", AgoraUnityPlugin.lastMessage());

        RtcStats s = new RtcStats();
        s.totalDuration = 1; s.txBytes = 2; s.rxBytes = 3; s.txAudioKBitRate = 4;
        s.rxAudioKBitRate = 5; s.txVideoKBitRate = 6; s.rxVideoKBitRate = 7; s.users = 8;
        handler.onLeaveChannel(s);
        // The leave-channel stats go out as eight fields in the order they are set above.
        assertEquals("onLeftChannel\t1\t2\t3\t4\t5\t6\t7\t8", AgoraUnityPlugin.lastMessage());

        handler.onUserMuteAudio(9, true);
        // Booleans are sent as 1 and 0.
        assertEquals("onAudioMutedByPeer\t9\t1", AgoraUnityPlugin.lastMessage());
        handler.onUserEnableVideo(9, false);
        assertEquals("onVideoEnabledByPeer\t9\t0", AgoraUnityPlugin.lastMessage());

        int before = AgoraUnityPlugin.messageCount();
        handler.onStreamMessage(1, 2, new byte[]{1});
        assertEquals(before, AgoraUnityPlugin.messageCount()); // stream data is not forwarded
    }

    @Test
    public void qualityScaleIsReversed() {
        // The tested values fit 6 minus the quality for 1 to 6 (1 gives 5, 6 gives 0); 0 and 7 lie
        // outside and give unknown.
        assertEquals("5", AgoraEventHandler.getQualityDesc(1));
        assertEquals("4", AgoraEventHandler.getQualityDesc(2));
        assertEquals("0", AgoraEventHandler.getQualityDesc(6));
        assertEquals("unknown", AgoraEventHandler.getQualityDesc(0));
        assertEquals("unknown", AgoraEventHandler.getQualityDesc(7));
    }
}
