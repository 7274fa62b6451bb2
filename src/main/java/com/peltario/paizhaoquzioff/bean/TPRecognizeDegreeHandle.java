/*
 * Groups rotation angles into clusters of nearby values and reports the average of the largest
 * cluster. Each addDegree call puts the angle into the first existing group whose average lies
 * within 0.26 of it, or else starts a new group. getAverageDegree then scans the groups for the
 * one with the most members.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 旋转角度处理
 */
public class TPRecognizeDegreeHandle {
    /**
     * Groups in creation order. addDegree depends on this order for first-match placement, and
     * getAverageDegree depends on it for tie-breaking.
     */
    private ArrayList<TPRecognizeDegreeModel> averageDegreeDatas;


    public TPRecognizeDegreeHandle() {
        averageDegreeDatas = new ArrayList<TPRecognizeDegreeModel>();
    }

    /**
     * 获取averageDegreeDatas中数量最多的那一组TPRecognizeDegreeModel的平均数
     * @return
     */
    public float getAverageDegree(){
        // Stays 0 when no angle has been added, which cannot be told apart from a real average of
        // 0.
        float tempAverageDegree = 0;
        TPRecognizeDegreeModel largestGroup = null;
        TPRecognizeDegreeModel model;
        Iterator iterator = averageDegreeDatas.iterator();
        while (iterator.hasNext()){
            model = (TPRecognizeDegreeModel)iterator.next();
            if(largestGroup == null){
                largestGroup = model;
                continue;
            }
            // Strict comparison, so when counts are equal the earlier group wins. Example: after
            // adding 1.0, 1.1 and 5.0, the first group has count 2 and average 1.05, the second
            // has count 1, and 1.05 is returned.
            if(model.count > largestGroup.count){
                largestGroup = model;
            }
        }
        if(largestGroup != null){
            tempAverageDegree = largestGroup.averageDegree;
        }
        return tempAverageDegree;
    }

    /**
     * Because group averages drift as values are added, two groups can come to overlap. The break
     * then sends the angle only to the earlier one.
     */
    public void addDegree(float degree){
        boolean addSuccess = false;// 表示是否添加成功
        // 加入第一个包含该角度的组
        for(TPRecognizeDegreeModel model : averageDegreeDatas){
            if(model.containsDegree(degree)){
                model.addValue(degree);
                addSuccess = true;
                break;
            }

        }
        if(!addSuccess){
            TPRecognizeDegreeModel tempModel = new TPRecognizeDegreeModel();
            tempModel.addValue(degree);

            averageDegreeDatas.add(tempModel);
        }
    }

}
