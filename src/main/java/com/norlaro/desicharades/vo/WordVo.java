/*
 * A serializable value object for one word entry: its id, the id of its category, the word text,
 * active and deleted flags, and a display flag. Every field is a string that starts empty, so
 * getters return non-null until a setter stores null.
 */
package com.norlaro.desicharades.vo;

import java.io.Serializable;

public class WordVo implements Serializable {
	
	/**
	 * Fixed so serialized word objects stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String word_wordid = "";
	/**
	 * Links the word to its category by id.
	 */
	private String word_catid = "";
	private String word_word = "";
	private String word_is_active = "";
	private String word_is_deleted = "";
	private String isdisplayWords = "";
	
	
	
	public String getWord_wordid() {
		return word_wordid;
	}
	public void setWord_wordid(String word_wordid) {
		this.word_wordid = word_wordid;
	}
	public String getWord_catid() {
		return word_catid;
	}
	public void setWord_catid(String word_catid) {
		this.word_catid = word_catid;
	}
	public String getWord_word() {
		return word_word;
	}
	public void setWord_word(String word_word) {
		this.word_word = word_word;
	}
	public String getWord_is_active() {
		return word_is_active;
	}
	public void setWord_is_active(String word_is_active) {
		this.word_is_active = word_is_active;
	}
	public String getWord_is_deleted() {
		return word_is_deleted;
	}
	public void setWord_is_deleted(String word_is_deleted) {
		this.word_is_deleted = word_is_deleted;
	}
	
	public String getIsdisplayWords() {
		return isdisplayWords;
	}
	public void setIsdisplayWords(String isdisplayWords) {
		this.isdisplayWords = isdisplayWords;
	}

	/**
	 * Includes every field, quoted, for logging.
	 */
	@Override
	public String toString() {
		return "WordVo{" +
				"word_wordid='" + word_wordid + '\'' +
				", word_catid='" + word_catid + '\'' +
				", word_word='" + word_word + '\'' +
				", word_is_active='" + word_is_active + '\'' +
				", word_is_deleted='" + word_is_deleted + '\'' +
				", isdisplayWords='" + isdisplayWords + '\'' +
				'}';
	}
}
