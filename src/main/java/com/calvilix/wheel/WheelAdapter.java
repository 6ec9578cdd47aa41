package com.calvilix.wheel;

/**
 * 滑轮适配器接口
 * 
 */
public interface WheelAdapter {
    /**
     * 获取适配器中的项目数量
     * @return 项目的项目总数计数
     */
    public int getItemsCount();
    
    /**
     * 得到适配器中项目的最大长度
     * @return 最大计算的长度
     */
    public int getMaximumLength();
    
    /**
     * 向适配器获得一个项目
     * @param index 项目的索引，从0到getItemsCount()-1
     * @return the wheel item text
     */
    public String getItem(int index);
}
