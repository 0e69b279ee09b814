/*
 * Converts report input into typed values according to its CellTypeEnum type, and accumulates new
 * input onto a cell's existing value. Decimal values are truncated toward zero to two places
 * (ROUND_DOWN). Addition goes through BigDecimal built from each double's string form, so results
 * like 0.1 + 0.2 come out as 0.3.
 */
package com.calrenor.spreadsheet.template.util;

import com.calrenor.spreadsheet.template.CellProperty;
import com.calrenor.spreadsheet.template.constent.CellTypeEnum;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

/***
 * 填报内容处理的类
 */
public class CellValueHandler {

    /***
     * 把人员填报结果处理成我们平常使用的值
     */
    public static Object getCellValue(CellProperty cellProperty){
        // A blank type fails here, before the value is looked at.
        if(StringUtils.isBlank(cellProperty.getCellType())){
            throw new RuntimeException("要替换的类型不能为null");
        }
        // A null or empty value yields Integer 0 for every type, including TEXT.
        if(ObjectUtils.isEmpty(cellProperty.getCellValue()))
            return 0;
        if(CellTypeEnum.INTEGER.getValue().equals(cellProperty.getCellType())){
            // Parsing goes through Double, so "3.9" becomes 3 and "-3.9" becomes -3.
            return Double.valueOf(String.valueOf(cellProperty.getCellValue())).intValue();
        }else if(CellTypeEnum.DECIMALS.getValue().equals(cellProperty.getCellType())){
            // ROUND_DOWN truncates toward zero, so "2.999" becomes 2.99 and "-2.999" becomes
            // -2.99.
            return new BigDecimal(cellProperty.getCellValue()).setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
        }
        else if(CellTypeEnum.TEXT.getValue().equals(cellProperty.getCellType())){
            return cellProperty.getCellValue();
        }
        else if(CellTypeEnum.DEFAULT.getValue().equals(cellProperty.getCellType())){
            return cellProperty.getCellValue();
        }
        // An unrecognised type yields 0 rather than the input.
        return  0;
    }


    /***
     * 把填报值与单元格已有的值按类型累加
     */
    public static Object sumCellValue(CellProperty cellProperty,String cellValue){
        // Null inputs count as "0"; setting it on the property mutates the caller's object.
        if(null==cellValue)
            cellValue="0";
        if(null==cellProperty.getCellValue())
            cellProperty.setCellValue("0");
        if(CellTypeEnum.INTEGER.getValue().equals(cellProperty.getCellType())){
            // Each side is truncated before adding; for example, "2.7" plus "1.5" gives 2 + 1 = 3.
            return Double.valueOf(cellValue).intValue()+Double.valueOf(String.valueOf(cellProperty.getCellValue())).intValue();
        }else if(CellTypeEnum.DECIMALS.getValue().equals(cellProperty.getCellType())){
            BigDecimal existing = new BigDecimal(cellProperty.getCellValue());
            double existingValue=existing.setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
            BigDecimal added = new BigDecimal(cellValue);
            double addedValue=added.setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
            // For example, existing "1.239" and added "2.001" become 1.23 + 2.00 = 3.23.
            return sum(existingValue,addedValue);
        }
        else if(CellTypeEnum.TEXT.getValue().equals(cellProperty.getCellType())){
            // Text is appended on a new line: "a" and "b" give "a\nb", and a null new value gives
            // "a\n0".
            return cellProperty.getCellValue()+"\n"+cellValue;
        }
        else if(CellTypeEnum.DEFAULT.getValue().equals(cellProperty.getCellType())){
            // DEFAULT cells keep their existing value and ignore the new input.
            return cellProperty.getCellValue();
        }
        // Unknown types yield 0; unlike getCellValue, a null type does not throw here.
        return  0;
    }



    public static double sum(double d1,double d2){
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly "0.1" rather
        // than its binary expansion; the sum is then truncated to two places.
        BigDecimal decimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(d2));
        return decimal1.add(decimal2).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
