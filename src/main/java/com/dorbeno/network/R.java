package com.dorbeno.network;

public final class R {
    private R(){}

    public static final class string{
        private string(){}

        public static final int app_name = 0x7f110024;

        public static final int check_network = 0x7f11003d;


        public static final int loading = 0x7f110076;
    }

    public static final class layout{
        private layout(){}

        public static final int activity_test=0X7f0c0037;
    }
}
