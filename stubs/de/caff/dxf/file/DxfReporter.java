// Stand-in for the de.caff DXF library, written for this plug-in.
package de.caff.dxf.file;

import java.util.ArrayList;
import java.util.List;

public class DxfReporter {
	public static class Message {
		private final String text;
		private final boolean warning;

		Message(String text, boolean warning) {
			this.text = text;
			this.warning = warning;
		}
		public boolean isWarning() {
			return warning;
		}
		public String getText() {
			return text;
		}
	}

	private final List<Message> messages = new ArrayList<Message>();

	public void report(String text, boolean warning) {
		messages.add(new Message(text, warning));
	}
	public List<Message> getMessages() {
		return messages;
	}
}
