// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.file;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class DxfSettings {
	public static final int READ_FOR_VIEWING = 1;
	public static final DxfSettings DEFAULT_SETTINGS = new DxfSettings(READ_FOR_VIEWING, "windows-1252",
			Collections.<String>emptyList(), Collections.<String>emptyList(), null, Collections.EMPTY_MAP);

	private final int mode;
	private final String codePage;
	private final Collection<String> localFontDirs, remoteFontDirs;
	// no text is drawn here: the fonts settings are only kept
	private final String fallbackFont;
	private final Map<?, ?> fontReplacements;

	public DxfSettings(int mode, String codePage, Collection<String> localFontDirs, Collection<String> remoteFontDirs,
			String fallbackFont, Map<?, ?> fontReplacements) {
		this.mode = mode;
		this.codePage = codePage;
		this.localFontDirs = localFontDirs;
		this.remoteFontDirs = remoteFontDirs;
		this.fallbackFont = fallbackFont;
		this.fontReplacements = fontReplacements;
	}
	public String getDefaultCodePage() {
		return codePage;
	}
	public Collection<String> getLocalFontSearchDirectories() {
		return localFontDirs;
	}
	public Collection<String> getRemoteFontSearchDirectories() {
		return remoteFontDirs;
	}
}
