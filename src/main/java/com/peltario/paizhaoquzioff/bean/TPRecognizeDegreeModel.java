/*
 * Keeps a running total, count and mean of angles, and accepts an angle when it lies within 0.26
 * of the current mean.
 */
package com.peltario.paizhaoquzioff.bean;

/**
 * 一组相近角度
 */

class TPRecognizeDegreeModel {

    /**
     * Updated only by addValue, so it always equals totalDegree divided by count once count is
     * above zero.
     */
    public float averageDegree = 0;// 平均角度
    public float totalDegree = 0;// 总角度
    public int count = 0;// 总数量

    public TPRecognizeDegreeModel(){

    }

    // 判断是否属于这个组
    public boolean containsDegree(float degree){
        boolean tempFlag = false;

        // An open interval: with an average of 1.0, 1.2 is accepted, while 1.26 and 1.3 are not.
        if((averageDegree-0.26)<degree && (averageDegree+0.26)>degree){
            tempFlag = true;
        }

        return tempFlag;
    }

    // 将角度添加到组中
    public  void addValue(float degree){
        totalDegree = totalDegree + degree;
        count++;
        // Recomputed from the total on each add. Example: adding 1.0 and then 1.1 gives a total of
        // 2.1, a count of 2 and an average of 1.05.
        averageDegree = totalDegree/count;
    }

}
