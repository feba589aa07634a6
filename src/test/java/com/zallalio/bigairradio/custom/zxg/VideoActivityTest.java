/*
 * Writes a 16-byte video.mp4 at the root of the first path MySDCard_2 reports, then starts
 * VideoActivity. Through ShadowVideoView it checks that this exact file is set and started. It
 * then calls the completion listener by hand and expects the activity to be finishing.
 */
package com.zallalio.bigairradio.custom.zxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.MySDCard_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

/** The video that the rolling screens hand over to after a full round. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@Test
	public void playsVideoMp4FromTheStorageAndReturnsWhenItEnds() throws Exception {
		// a video.mp4 at the root of a storage volume
		String root = new MySDCard_2(RuntimeEnvironment.getApplication()).getSDCardPaths().get(0);
		File video = new File(root, "video.mp4");
		FileOutputStream out = new FileOutputStream(video);
		// Sixteen zero bytes are enough, because the shadow records the path and state without
		// decoding the file.
		out.write(new byte[16]);
		out.close();

		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
		ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.videoView));
		assertEquals(video.getAbsolutePath(), player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertFalse(activity.isFinishing());

		// Playback never ends by itself in the shadow, so completion is fired directly; passing
		// null works only while the listener ignores its MediaPlayer argument.
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
	}
}
