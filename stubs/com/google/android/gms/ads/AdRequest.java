/* Stand-in for the Google Mobile Ads request (see AdView): it keeps keywords and the child flag. */
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
	public final Set<String> keywords = new LinkedHashSet<String>();
	public boolean childDirected;

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			request.childDirected = childDirected;
			return this;
		}

		public Builder addKeyword(String keyword) {
			request.keywords.add(keyword);
			return this;
		}

		/**
		 * Drops the id; the real builder serves that device test ads.
		 */
		public Builder addTestDevice(String device) {
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
