/*
 * Keeps one shared instance holding the list of exercises and the state of the exercise in use:
 * its offset index, id, version, page, type, bean and start time. getExe finds the current
 * exercise in that list, and destroy resets that state and clears the exercise usage time kept by
 * ClassTime2Util.
 */
package com.talmeno.utils;

import com.zenvomex.corelib.util.TextUtil;
import com.talmeno.bean.ExerciseBean;

import java.util.ArrayList;
import java.util.List;

public class ExerciseUtil {

    private List<ExerciseBean> exercise;

    public int exeIndex;

    public String exeId;

    public int exeVer;
    /** 待打开的习题所在课件页 */
    public String currentPage;
    /** 正在使用中的习题类型 */
    public String exerciseType;

    /** 正在使用中的习题bean */
    public ExerciseBean ingExercise;

    public long ingExerciseStart;


    public void destroy(){
        exeIndex = 0;
        exeId = "";
        exeVer = 0;
        currentPage = "";
        exerciseType = "";
        ingExercise = null;
        ingExerciseStart = 0;

        ClassTime2Util.getInstance().clearExeUsedTime();
    }

    /**
     * Matches by offset index first and falls back to the exercise id only when no index matches,
     * skipping entries with an empty id. With offset indexes 0, 1, 2 and exeIndex 5, the id
     * decides. Returns null when the list is empty or nothing matches.
     */
    public ExerciseBean getExe(){if (TextUtil.isEmpty(exercise)){
            return null;
        }
        for (int i = 0; i < exercise.size(); i++) {
            if (exercise.get(i).getOffsetIndex() == exeIndex ){
                return exercise.get(i);
            }
        }
        if (TextUtil.isEmpty(exeId)){
            return null;
        }
        for (int i = 0; i < exercise.size(); i++) {
            if (TextUtil.isEmpty(exercise.get(i).getExerciseId())){
                continue;
            }
            if (exercise.get(i).getExerciseId().equals(exeId)){
                return exercise.get(i);
            }
        }
        return null;
    }

    /**
     * Creates the list on first access so callers can add to it without a null check.
     */
    public List<ExerciseBean> getExercise() {
        if (exercise==null){
            exercise = new ArrayList<>();
        }
        return exercise;
    }

    public void setExercise(List<ExerciseBean> exercise) {
        this.exercise = exercise;
    }



    public static final ExerciseUtil getInstance(){
        return Holder.INSTANCE;
    }


    private ExerciseUtil() {

    }

    private static class Holder{
        private static final ExerciseUtil INSTANCE = new ExerciseUtil();
    }

}
