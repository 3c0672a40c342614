/*
 * Queue entry for spoken text whose identity is its id alone; a missing id becomes the current
 * time in milliseconds. hashCode is constant, which keeps it consistent with that equality.
 */
package com.kp56.d.biz.tts;

import com.talsanex.utils.common.StringUtils;

public class TtsMsg {
	private String id;
	
	public String txt;
	/**
	 * Number of times putTtsMsg enqueues this entry.
	 */
	public int playCount = 1;

	
	public TtsMsg(){
		this.id=getDefaultId();
	}
	
	public TtsMsg(String id){
		this.id = StringUtils.isEmpty(id)?getDefaultId():id;
	}
	
	public TtsMsg(String id, String txt) {
		this.id = StringUtils.isEmpty(id)?getDefaultId():id;
		this.txt = txt;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		} else if (o instanceof TtsMsg) {
			TtsMsg msg = (TtsMsg) o;
			result = StringUtils.isEqual(this.id, msg.id);
		}
		return result;
	}

	@Override
	public int hashCode() {
		return 1;
	}

	private String getDefaultId() {
		return String.valueOf(System.currentTimeMillis());
	}
}
