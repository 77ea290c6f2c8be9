/*
 * Holds one search result's title, URL and info text, with getters only. The three-argument
 * constructor marks the URL as a direct file link, so a result that needs resolving must pass
 * false explicitly.
 */
package com.fg.mp3download.utility;

/**
 * One search result. linkDiretto is false when url is not yet the file link but Sogou's onclick
 * text, which Sogou.passoDueSogou resolves.
 */
public class Mp3 {
	private String titolo;
	private String url;
	private String info;
	private boolean linkDiretto;

	public Mp3(String titolo, String url, String info) {
		this(titolo, url, info, true);
	}

	public Mp3(String titolo, String url, String info, boolean linkDiretto) {
		this.titolo = titolo;
		this.url = url;
		this.info = info;
		this.linkDiretto = linkDiretto;
	}

	public String getTitolo() {
		return titolo;
	}

	public String getUrl() {
		return url;
	}

	public String getInfo() {
		return info;
	}

	public boolean isLinkDiretto() {
		return linkDiretto;
	}
}
