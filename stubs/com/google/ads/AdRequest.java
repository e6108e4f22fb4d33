// Stand-in for the ad service's AdRequest: it keeps what AdController sets. Not the real SDK.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	public boolean testing;
	public Set<String> keywords;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}
}
