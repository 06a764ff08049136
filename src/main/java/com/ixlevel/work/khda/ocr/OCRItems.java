/*
 * Six public string fields with no logic, each null until assigned.
 */
package com.ixlevel.work.khda.ocr;

import java.io.Serializable;

/**
 * 名片识别结果（客户建档时预填）
 */
public class OCRItems implements Serializable {

    public String department;
    public String telephone;
    public String cellphone;
    public String name;
    public String address;
    public String other;
}
