/*
 * Holds an id, an integer total and a list of FinaScoreVo entries.
 */
package com.norlaro.desicharades.vo;

import java.util.ArrayList;

public class FinaResultVo {

    public String id = "";
    public int countTotal = 0;

    public  ArrayList<FinaScoreVo> arrayListFinaScoreVos = new ArrayList<FinaScoreVo>();
}
