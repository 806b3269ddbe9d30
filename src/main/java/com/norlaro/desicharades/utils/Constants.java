/*
 * Plain static fields that the screens read and write directly. They are held only in memory, so a
 * restarted process starts again from these initializers. Activity_Home.startGame sets the counts
 * for each game: 3 teams and 2 rounds give tmpTeamsValue 2, tmpRoundValue 1 and
 * calculateTotalRounds 6.
 */
package com.norlaro.desicharades.utils;

import com.norlaro.desicharades.vo.FinaScoreVo;
import com.norlaro.desicharades.vo.ResultVo;
import com.norlaro.desicharades.vo.WordVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Game state shared by the screens, preference keys, and the game server's base URL.
 */
public class Constants {

	/**
	 * The game server; ends with a slash. Runs and tests point it at the stand-in on 127.0.0.1.
	 */
	public static String BASE_URL = "http://www.appmaker.example/desi_charades/Slim/";

	// Preference keys
	public static final String DeshCatagory = "DeshCatagory";
	public static final String clickcount_store = "clickcount_store";
	public static final String timeStamp = "timeStamp";

	/**
	 * The defaults match quick play, one team and one round, so 1 × 1 gives calculateTotalRounds
	 * 1.
	 */
	public static int TeamsValue = 1;
	public static int RoundValue = 1;
	public static int tmpTeamsValue = 0;
	public static int tmpRoundValue = 0;
	public static int calculateTotalRounds = 1;
	public static int clickcount = 0;
	public static int set_remainingteam = 1;
	public static int set_remainingrounds = 1;

	public static long time;

	public static boolean is_quick_play;
	public static boolean is_purchase;
	public static boolean isSaveVideo;

	public static String catid = "";
	public static String desh_is_paid = "";
	public static String inapp_prod_id = "";
	public static String currentWord = "";
	public static String videopath = "";

	public static List<WordVo> listWordVo = new ArrayList<>();
	public static List<ResultVo> selectedwordList = new ArrayList<>();
	/**
	 * startGame clears these four lists before each game; it leaves the other lists as they were.
	 */
	public static List<FinaScoreVo> finalScoreVo = new ArrayList<>();
	public static List<String> arrteam = new ArrayList<>();
	public static List<String> arrround = new ArrayList<>();
	public static List<Integer> score = new ArrayList<>();
	public static List<Integer> arr_All_Teams_Rounds_Score = new ArrayList<>();
}
