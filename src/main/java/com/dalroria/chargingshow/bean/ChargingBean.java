/*
 * Holds voltage, current, power and battery temperature readings as doubles, and returns each one
 * as a formatted string with its unit for binding.
 */
package com.dalroria.chargingshow.bean;

import androidx.databinding.BaseObservable;

import com.dalroria.chargingshow.charge.NumberFormatUtil;

public class ChargingBean extends BaseObservable {
    /**
     * 电压
     */
    private double voltage;

    /**
     * 电流
     */
    private double electric;

    /**
     * 功率
     */
    private double power;

    /**
     * 电池温度
     */
    private double temp;

    public ChargingBean() {
    }

    /**
     * Each getter formats the raw double through NumberFormatUtil.formatDecimal and appends its
     * unit suffix, so callers receive display text rather than the number.
     */
    public String getElectric() {
        return NumberFormatUtil.formatDecimal(electric)+"mA";
    }

    public String getPower() {
        return NumberFormatUtil.formatDecimal(power)+"W";
    }

    public String getTemp() {
        return NumberFormatUtil.formatDecimal(temp)+"℃";
    }

    public String getVoltage() {
        return NumberFormatUtil.formatDecimal(voltage)+"V";
    }

    public void setElectric(double electric) {
        this.electric = electric;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setTemp(double temp) {
        // Of the four setters, only this one calls notifyPropertyChanged. The other three just
        // store their value and raise no property-change callback.
        notifyPropertyChanged(4);
        this.temp = temp;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }
}
