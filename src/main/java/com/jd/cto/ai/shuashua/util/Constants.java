package com.jd.cto.ai.shuashua.util;

/**
 * 常量
 */
public interface Constants {
    /**
     * 是否单选
     */
    String IS_SINGLE = "is_single";
    /**
     * 最大选择图片数量
     */
    String MAX_SELECT_COUNT = "max_select_count";
    /**
     * 是否确认选择
     */
    String IS_CONFIRM = "is_confirm";
    /*
     * 存放选择文件
     */
    String SELECTED = "selected";
    /**
     * 位置
     */
    String POSITION = "position";
    /**
     * 请求码
     */
    int RESULT_CODE = 18;
}
