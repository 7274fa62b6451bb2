package com.peltario.paizhaoquzioff.bean;

import java.io.Serializable;

/**
 * Element type of OcrResult's word list. No member of it is read.
 */
public class OcrWordBean implements Serializable {
}
