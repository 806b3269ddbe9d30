package com.norlaro.desicharades.vo;

/**
 * One turn's score row: team number, round number and score, all as text, starting empty.
 */
public class FinaScoreVo {
	private String teams = "";
	private String rounds = "";
	private String score = "";

	public String getTeams() {
		return teams;
	}

	public void setTeams(String teams) {
		this.teams = teams;
	}

	public String getRounds() {
		return rounds;
	}

	public void setRounds(String rounds) {
		this.rounds = rounds;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	@Override
	public String toString() {
		return "FinaScoreVo{" +
				"teams='" + teams + '\'' +
				", rounds='" + rounds + '\'' +
				", score='" + score + '\'' +
				'}';
	}
}
