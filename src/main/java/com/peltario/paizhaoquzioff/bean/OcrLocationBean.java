/*
 * Models an OCR location result: a log id, a direction, a result count and a list of recognised
 * words. Each word carries its text, a bounding box and three lists of x/y points. Every type
 * implements Serializable, so a whole result can be passed as one serialised object. The toString
 * methods print the top level and each word.
 */
package com.peltario.paizhaoquzioff.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nested location and vertex classes are Serializable as well, so the whole result can be serialized.
 */
public class OcrLocationBean implements Serializable {


    /**
     * words_result is printed through WordsResultBean.toString.
     */
    @Override
    public String toString() {
        return "OcrLocationBean{" +
                "log_id=" + log_id +
                ", direction=" + direction +
                ", words_result_num=" + words_result_num +
                ", words_result=" + words_result +
                '}';
    }

    /**
     * A long rather than an int, so ids beyond the int range fit.
     */
    public long log_id;
    public int direction;
    public int words_result_num;
    public List<WordsResultBean> words_result;

    public static class WordsResultBean implements Serializable {

        public LocationBean location;
        public String words;
        public List<FinegrainedVertexesLocationBean> finegrained_vertexes_location;
        public List<MinFinegrainedVertexesLocationBean> min_finegrained_vertexes_location;
        public List<VertexesLocationBean> vertexes_location;

        /**
         * A box given by its top-left corner and its size.
         */
        public static class LocationBean implements Serializable {

            public int top;
            public int left;
            public int width;
            public int height;
        }

        /**
         * The three point classes have the same two fields but are separate types, so a list of
         * one cannot be used where a list of another is expected.
         */
        public static class FinegrainedVertexesLocationBean implements Serializable {

            public int x;
            public int y;
        }

        public static class MinFinegrainedVertexesLocationBean implements Serializable {

            public int x;
            public int y;
        }

        public static class VertexesLocationBean implements Serializable {

            public int x;
            public int y;
        }

        /**
         * LocationBean and the point classes do not override toString, so they appear here in the
         * default Object form.
         */
        @Override
        public String toString() {
            return "WordsResultBean{" +
                    "location=" + location +
                    ", words='" + words + '\'' +
                    ", finegrained_vertexes_location=" + finegrained_vertexes_location +
                    ", min_finegrained_vertexes_location=" + min_finegrained_vertexes_location +
                    ", vertexes_location=" + vertexes_location +
                    '}';
        }
    }


}
