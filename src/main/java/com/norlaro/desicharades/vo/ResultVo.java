/*
 * Records one word together with an integer answer and two strings of correct and wrong answers.
 */
package com.norlaro.desicharades.vo;

public class ResultVo {
	private String word = "";
	/**
	 * Starts at zero until setAnswer is called.
	 */
	private int answer = 0;
	private String correctAnswers = "";
	private String wrongAnswers = "";

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	/**
	 * Prints only the word and answer; the correct and wrong answer strings are left out.
	 */
	@Override
	public String toString() {
		return "ResultVo{" +
				"word='" + word + '\'' +
				", answer=" + answer +
				'}';
	}

	public String getCorrectAnswers() {
		return correctAnswers;
	}

	public void setCorrectAnswers(String correctAnswers) {
		this.correctAnswers = correctAnswers;
	}

	public int getAnswer() {
		return answer;
	}

	public String getWrongAnswers() {
		return wrongAnswers;
	}

	public void setWrongAnswers(String wrongAnswers) {
		this.wrongAnswers = wrongAnswers;
	}
}
