/*
 * Plays one 3200-byte packet of zeros through MediaPlayerEngine and AudioTrackEngine under
 * Robolectric and checks the callbacks each engine reports. The listener turns every callback
 * except progress into a string in events, and the tests compare that list whole. Host.await runs
 * the main looper until a condition holds. For MediaPlayer, ShadowMediaPlayer hooks expose the
 * player the engine creates, so its state can be asserted directly.
 */
package com.baidu.speechsynthesizer.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.speechsynthesizer.data.DataPacket;
import com.baidu.speechsynthesizer.data.DataQueue;
import com.baidu.speechsynthesizer.params.SynthParams;
import com.kp56.d.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The speech players: pause and resume, a stop right after the start, a temp file that cannot be written. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Callbacks may come from the engines' own threads while the test thread reads, so the list is
	 * synchronized.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private final PlayerListener listener = new PlayerListener() {
		public void onStart(PlayerBase player) {
			events.add("start");
		}

		public void onPause(PlayerBase player) {
			events.add("pause");
		}

		public void onResume(PlayerBase player) {
			events.add("resume");
		}

		public void onStop(PlayerBase player) {
			events.add("stop");
		}

		// Progress is not recorded, so the event lists compare exactly.
		public void onProgress(PlayerBase player, int progress) {
		}

		public void onError(PlayerBase player, int code) {
			events.add("error " + code);
		}
	};

	@Test
	public void mediaPlayerPausesAndResumes() {
		ShadowMediaPlayer[] shadow = new ShadowMediaPlayer[1];
		// Captures the shadow of the player the engine creates; the one-slot array gives the
		// lambda a place to write.
		ShadowMediaPlayer.setCreateListener((mp, s) -> shadow[0] = s);
		// Every data source reports 60000 ms of media and no preparation delay, so the player can
		// prepare and reach STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayerEngine engine = new MediaPlayerEngine(app, queue(1), params(), listener);
		engine.start();
		Host.await("the player playing", () -> shadow[0].getState() == State.STARTED);
		engine.pause();
		assertEquals(State.PAUSED, shadow[0].getState());
		engine.setPaused(false);
		assertEquals(State.STARTED, shadow[0].getState());
		// Resuming restarts the MediaPlayer but records no "resume" event, so only start and pause
		// are expected.
		assertEquals(Arrays.asList("start", "pause"), events);
		engine.stop();
	}

	@Test
	public void mediaPlayerReportsAFileItCannotWrite() {
		Context noCacheDir = new ContextWrapper(app) {
			@Override
			public File getCacheDir() {
				// Points to a cache directory that does not exist, so the engine's temporary file
				// cannot be written.
				return new File(app.getCacheDir(), "gone");
			}
		};
		// Id -1 marks the packet as the last one. The first event must be error 4004, and stop
		// must still follow it.
		new MediaPlayerEngine(noCacheDir, queue(-1), params(), listener).start();
		Host.await("the player stopped", () -> events.contains("stop"));
		assertEquals("error 4004", events.get(0));
	}

	@Test
	public void audioTrackPausesAndResumes() {
		AudioTrackEngine engine = new AudioTrackEngine(queue(1), params(), listener);
		engine.start();
		Host.await("the track playing", () -> events.contains("start"));
		engine.pause();
		assertEquals(Arrays.asList("start", "pause"), events);
		engine.setPaused(false);
		assertEquals(Arrays.asList("start", "pause"), events);
		engine.stop();
	}

	@Test
	public void audioTrackStopsRightAfterStart() {
		AudioTrackEngine engine = new AudioTrackEngine(queue(1), params(), listener);
		engine.start();
		engine.stop();
	}

	/** One packet of silence; a negative id marks it the last. */
	private static DataQueue queue(int packetId) {
		DataQueue queue = new DataQueue();
		queue.put(new DataPacket(packetId, new byte[3200]));
		return queue;
	}

	private static SynthParams params() {
		SynthParams params = new SynthParams();
		params.getSynthParams().put("aue", "4"); // PCM, played as WAV
		return params;
	}
}
