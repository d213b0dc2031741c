package com.qw.soul;

public final class R {
    private R() {
    }

    /**
     * String资源id
     */
    public final static class string {
        private string() {
        }

        public final static int permission_calender = 2131558485;
        public final static int permission_call = 2131558486;
        public final static int permission_camera = 2131558487;
        public final static int permission_contact = 2131558488;
        public final static int permission_jump_failed = 2131558489;
        public final static int permission_location = 2131558490;
        public final static int permission_microphone = 2131558491;
        public final static int permission_phone_status = 2131558492;
        public final static int permission_sensor = 2131558493;
        public final static int permission_sms = 2131558494;
        public final static int permission_storage = 2131558495;
        public final static int permission_undefined = 2131558496;
    }
}
