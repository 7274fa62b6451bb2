package com.peltario.paizhaoquzioff.bean;

import android.content.res.Resources;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 文字识别结果处理：把 words_result 中的每一项转成 TPRecognizeModel，按旋转角度摆正后
 * 分行（TPRecognizeRowModel）、分段（TPRecognizeParagraph），并拼出整段文字
 */
public class TPRecognizeHandler {

    /**
     * Rows joined with "\n".
     */
    public StringBuffer recognizeStringBuffer = new StringBuffer();
    /**
     * Address of the uploaded image, set by RecognizeManager.
     */
    public String imageUrl;

    private List<TPRecognizeModel> modelList = new ArrayList<>();
    private List<TPRecognizeRowModel> rowModelList = new ArrayList<>();
    private List<TPRecognizeParagraph> paragraphList = new ArrayList<>();

    /**
     * @param response recognition reply {"words_result":[{"words", "location", "vertexes_location"}]}
     * @param centerX  x of the point the lines are turned around to make them level
     * @param centerY  y of that point
     */
    public TPRecognizeHandler(String response, float centerX, float centerY) {
        Map result = new Gson().fromJson(response, Map.class);
        List<Map> words = (List<Map>) result.get("words_result");
        TPRecognizeDegreeHandle degreeHandle = new TPRecognizeDegreeHandle();
        for (Map map : words) {
            TPRecognizeModel model = new TPRecognizeModel(map);
            if (model.zuobiao.isNotValidZuobiao) {
                continue;
            }
            modelList.add(model);
            degreeHandle.addDegree(model.degree);
        }

        // Centre of every box, turned back by the most common angle, so that one line of a tilted
        // photo gets one y.
        double degree = -degreeHandle.getAverageDegree();
        double cos = Math.cos(degree);
        double sin = Math.sin(degree);
        for (TPRecognizeModel model : modelList) {
            TPRecognizeZuobiao zuobiao = model.zuobiao;
            double dx = zuobiao.centerPoint.x - centerX;
            double dy = zuobiao.centerPoint.y - centerY;
            zuobiao.anchorRelativeX = dx * cos - dy * sin;
            zuobiao.anchorRelativeY = dx * sin + dy * cos;
        }

        initRows();
        initParagraphs();
    }

    /**
     * A box joins a row when its centre lies between the row's top and bottom; boxes in a row are
     * read left to right.
     */
    private void initRows() {
        List<TPRecognizeModel> sorted = new ArrayList<>(modelList);
        Collections.sort(sorted, new Comparator<TPRecognizeModel>() {
            @Override
            public int compare(TPRecognizeModel o1, TPRecognizeModel o2) {
                return Double.compare(o1.zuobiao.anchorRelativeY, o2.zuobiao.anchorRelativeY);
            }
        });
        TPRecognizeRowModel row = null;
        for (TPRecognizeModel model : sorted) {
            TPRecognizeZuobiao zuobiao = model.zuobiao;
            double top = zuobiao.anchorRelativeY - zuobiao.anchorHeight / 2;
            double bottom = zuobiao.anchorRelativeY + zuobiao.anchorHeight / 2;
            if (row == null || zuobiao.anchorRelativeY > row.maxAnchorY) {
                row = new TPRecognizeRowModel();
                row.modelList = new ArrayList<>();
                row.minAnchorY = top;
                row.maxAnchorY = bottom;
                rowModelList.add(row);
            }
            row.modelList.add(model);
            row.minAnchorY = Math.min(row.minAnchorY, top);
            row.maxAnchorY = Math.max(row.maxAnchorY, bottom);
        }

        for (int i = 0; i < rowModelList.size(); i++) {
            TPRecognizeRowModel rowModel = rowModelList.get(i);
            Collections.sort(rowModel.modelList, new Comparator<TPRecognizeModel>() {
                @Override
                public int compare(TPRecognizeModel o1, TPRecognizeModel o2) {
                    return Double.compare(o1.zuobiao.anchorRelativeX, o2.zuobiao.anchorRelativeX);
                }
            });
            double height = 0;
            rowModel.minAnchorX = Double.MAX_VALUE;
            rowModel.maxAnchorX = -Double.MAX_VALUE;
            for (TPRecognizeModel model : rowModel.modelList) {
                TPRecognizeZuobiao zuobiao = model.zuobiao;
                rowModel.minAnchorX = Math.min(rowModel.minAnchorX, zuobiao.anchorRelativeX - zuobiao.anchorWidth / 2);
                rowModel.maxAnchorX = Math.max(rowModel.maxAnchorX, zuobiao.anchorRelativeX + zuobiao.anchorWidth / 2);
                height += zuobiao.anchorHeight;
                if (isChinese(model.words)) {
                    rowModel.isChinese = true;
                }
                // Pieces of Latin text are kept apart by a space; Chinese text is joined as it is.
                StringBuffer rowString = rowModel.recognizeString;
                if (rowString.length() > 0 && !isChinese(rowString.substring(rowString.length() - 1))
                        && model.words.length() > 0 && !isChinese(model.words.substring(0, 1))) {
                    rowString.append(" ");
                }
                rowString.append(model.words);
            }
            rowModel.anchorHeight = height / rowModel.modelList.size();
            rowModel.anchorWidth = rowModel.maxAnchorX - rowModel.minAnchorX;

            if (i > 0) {
                recognizeStringBuffer.append("\n");
            }
            recognizeStringBuffer.append(rowModel.recognizeString);
        }
    }

    /**
     * A row starts a new paragraph when the gap above it is wider than a row, or when its height
     * differs from the previous row's by more than half.
     */
    private void initParagraphs() {
        TPRecognizeParagraph paragraph = null;
        TPRecognizeRowModel lastRow = null;
        for (TPRecognizeRowModel row : rowModelList) {
            boolean newParagraph = lastRow == null
                    || row.minAnchorY - lastRow.maxAnchorY > lastRow.anchorHeight
                    || Math.abs(row.anchorHeight - lastRow.anchorHeight) > lastRow.anchorHeight / 2;
            if (newParagraph) {
                paragraph = new TPRecognizeParagraph();
                paragraphList.add(paragraph);
            }
            paragraph.rowModelList.add(row);
            lastRow = row;
        }

        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        for (TPRecognizeParagraph item : paragraphList) {
            double height = 0;
            for (TPRecognizeRowModel row : item.rowModelList) {
                height += row.anchorHeight;
            }
            item.textSize = (float) (height / item.rowModelList.size() / scaledDensity);
        }
    }

    private static boolean isChinese(String text) {
        return text.matches("(?s).*[\\u4e00-\\u9fa5].*");
    }

    public List<TPRecognizeModel> getModelList() {
        return modelList;
    }

    public List<TPRecognizeParagraph> getParagraphList() {
        return paragraphList;
    }
}
