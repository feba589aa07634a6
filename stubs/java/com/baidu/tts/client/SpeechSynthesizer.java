/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer, which can't be had here: only speak(String),
 * the one member the app calls, handed on to Android's own TextToSpeech.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechSynthesizer {

	private final TextToSpeech tts;

	public SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context, null);
	}

	/** Speaks the text, dropping what is still being said; 0 when it was queued. */
	public int speak(String text) {
		return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}
}
