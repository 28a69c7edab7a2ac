/*
 * Serializable holder of one integer price value, three integer switch values and two date values,
 * each with a getter and setter that pass the value through unchanged.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

public class MallConfigBean implements Serializable{


    private int lottery_integral_price;
    /**
     * The switch fields are plain ints; this class gives no meaning to any value, and an unset
     * switch reads as 0.
     */
    private int order_switch;
    private int lottery_integral_switch;
    private int lottery_material_switch;
    /**
     * order_date and exchange_date are typed Object, so any value is kept with its own type, and
     * callers must check it with instanceof before casting.
     */
    private Object order_date;
    private Object exchange_date;

    public int getLottery_integral_price() {
        return lottery_integral_price;
    }

    public void setLottery_integral_price(int lottery_integral_price) {
        this.lottery_integral_price = lottery_integral_price;
    }

    public int getOrder_switch() {
        return order_switch;
    }

    public void setOrder_switch(int order_switch) {
        this.order_switch = order_switch;
    }

    public int getLottery_integral_switch() {
        return lottery_integral_switch;
    }

    public void setLottery_integral_switch(int lottery_integral_switch) {
        this.lottery_integral_switch = lottery_integral_switch;
    }

    public int getLottery_material_switch() {
        return lottery_material_switch;
    }

    public void setLottery_material_switch(int lottery_material_switch) {
        this.lottery_material_switch = lottery_material_switch;
    }

    public Object getOrder_date() {
        return order_date;
    }

    public void setOrder_date(Object order_date) {
        this.order_date = order_date;
    }

    public Object getExchange_date() {
        return exchange_date;
    }

    public void setExchange_date(Object exchange_date) {
        this.exchange_date = exchange_date;
    }
}
