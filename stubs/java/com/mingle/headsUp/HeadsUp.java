// Stand-in for the HeadsUp library's com.mingle.headsUp.HeadsUp (served by no registry): the texts,
// icon and defaults of a heads-up notification. Its Builder writes into the one HeadsUp it builds, so
// setter calls after buildHeadUp() change what the next HeadsUpManager.notify shows.
package com.mingle.headsUp;

import android.content.Context;

public class HeadsUp {

	CharSequence contentTitle;
	CharSequence contentText;
	int smallIcon;
	int defaults;

	HeadsUp() {
	}

	public static class Builder {

		private final HeadsUp headsUp = new HeadsUp();

		public Builder(Context context) {
		}

		public Builder setContentTitle(CharSequence title) {
			headsUp.contentTitle = title;
			return this;
		}

		public Builder setContentText(CharSequence text) {
			headsUp.contentText = text;
			return this;
		}

		public Builder setSmallIcon(int icon) {
			headsUp.smallIcon = icon;
			return this;
		}

		public Builder setDefaults(int defaults) {
			headsUp.defaults = defaults;
			return this;
		}

		public HeadsUp buildHeadUp() {
			return headsUp;
		}
	}
}
