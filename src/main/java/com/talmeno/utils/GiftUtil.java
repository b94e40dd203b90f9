/*
 * Tracks gift counts for the class: a map of per-key counts, counters for uploaded and AI-given
 * gifts, and the count when a clipping starts. Clipping lookups read ClassTime2Util's tailorList,
 * pick the last clipping that ended by a given class time, and take a student's gift number from
 * it. countMyGiftNum combines these counters with a clipping value.
 */
package com.talmeno.utils;

import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.common.TipStrings;
import com.talmeno.bean.StuGiftBean;
import com.talmeno.bean.TailorBean;

import java.util.HashMap;
import java.util.Map;

public class GiftUtil {

    private Map<String,Long> giftMap;

    /** 上传成功的赠送数量 */
    public long uploadGiftCount;
    /** AI自动点赞的赠送数量 */
    public long aiGiftCount;
    /** 剪报开始时记录的赠送数量 */
    public long tailorStartGiftCount;

    public void clear(){
        uploadGiftCount=0;
        aiGiftCount=0;
        tailorStartGiftCount=0;
        putGiftNum("clear",0);
    }


    /**
     * Adds uploaded gifts, removes AI ones and subtracts what the clippings gained since the
     * start: tailor 10, upload 3, AI 1, end 7 and start 5 give 10+3-1-(7-5)=10.
     */
    public long countMyGiftNum(long tailorGiftCount) {
        return tailorGiftCount +uploadGiftCount -aiGiftCount
                -(getMyTailorEndGiftCount()-tailorStartGiftCount);
    }

    /** 获取当前课堂时间之前最后一份剪报上我的赠送数 */
    public long getMyTailorEndGiftCount() {
        return getCurrentTimeAgoLastTailorGiftNum(AppConfig.getUserId());
    }

    public boolean isEqual(String key,long num){
        return num==getGiftNum(key);
    }

    public long getGiftNum(String key){
        if (giftMap!=null&&!TextUtil.isEmpty(key)&&giftMap.containsKey(key)){
            return giftMap.get(key);
        }
        return 0;
    }
    public void putGiftNum(String key,long num){
        if (giftMap==null){
            giftMap = new HashMap<>();
        }
        if (TextUtil.isEmpty(key)){
            return ;
        }
        // The key "clear" empties the whole map instead of being stored, which clear() relies on.
        if ("clear".equals(key)){
            giftMap.clear();
            return;
        }
        // Negative counts are stored as 0.
        num = Math.max(0,num);
        giftMap.put(key,num);
    }


    private static class GiftUtilHolder{
        private static final GiftUtil INSTANCE  = new GiftUtil();
    }
    public static final GiftUtil getInstance() {
        return GiftUtilHolder.INSTANCE;
    }

    /**
     * Stores the gift count of TipStrings.stuId at startTime in tailorStartGiftCount, the baseline
     * used by countMyGiftNum, and returns nothing.
     */
    public void getTailorStartGiftCount(long startTime) {
        tailorStartGiftCount = getTimeAgoLastTailorGiftNum(startTime, TipStrings.stuId);
    }
    /** 获取当前课堂时间之前最后一份剪报上该学生的赠送数量 */
    public long getCurrentTimeAgoLastTailorGiftNum(String stuId){
        return getTimeAgoLastTailorGiftNum(ClassTime2Util.getInstance().getClassPosition(),stuId);

    }
    /** 获取指定上课时间之前最后一份剪报上的赠送数量
     *  通过课堂时间、学生id 计算出这一刻该同学的获取赠送数
     * @param timeRecord 上课时间，即 ClassTime2Util.getInstance().getClassPosition()
     */
    public long getTimeAgoLastTailorGiftNum(long timeRecord,String stuId){
        // Returns 0 when the student id is empty, there are no clippings, no clipping ended by
        // timeRecord, or the student is absent from that clipping's gift info.
        if (TextUtil.isEmpty(stuId)){
            return 0;
        }
        if (TextUtil.isEmpty(ClassTime2Util.getInstance().tailorList)){
            return 0;
        }

        TailorBean tailorBeanAgo = getTimeAgoLastTailor(timeRecord);

        if (tailorBeanAgo!=null&&!TextUtil.isEmpty(tailorBeanAgo.getGiftInfo())){
            for (StuGiftBean bean : tailorBeanAgo.getGiftInfo()) {
                if (stuId.equals(bean.getStuId())){
                    return bean.getGiftNumber();
                }
            }
        }

        return 0;
    }

    public TailorBean getTimeAgoLastTailor(long timeRecord) {
        TailorBean tailorBeanAgo = null;
        if (TextUtil.isEmpty(ClassTime2Util.getInstance().tailorList)){
            return tailorBeanAgo;
        }
        // Keeps the last clipping in list order whose end time is at or before timeRecord. With
        // end times 100, 200 and 300 and timeRecord 250, the 200 clipping is returned.
        for (TailorBean tailorBean : ClassTime2Util.getInstance().tailorList) {
            if (timeRecord>=tailorBean.getEndTime()){
                tailorBeanAgo = tailorBean;
            }
        }
        return tailorBeanAgo;
    }

}
