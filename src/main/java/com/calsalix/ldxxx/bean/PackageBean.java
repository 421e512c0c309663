/*
 * The VIP price list, nested as config.price. Each entry has an id, a display name and an amount
 * in fen, so an amount of 1990 is 19.90 yuan.
 */
package com.calsalix.ldxxx.bean;

import java.util.List;

public class PackageBean {
    public ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {
        public List<PriceBean> price;

        public List<PriceBean> getPrice() {
            return price;
        }

        public static class PriceBean {
            public int id;
            public String name;
            /**
             * In fen.
             */
            public int amount;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
