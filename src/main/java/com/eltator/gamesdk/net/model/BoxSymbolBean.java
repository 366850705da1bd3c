/*
 * Response bean of the box-symbol report, nested three levels: the v2 envelope holds data, data
 * holds operation, and operation holds the action name.
 */
package com.eltator.gamesdk.net.model;

/**
 * 云盒标识上报返回：data.operation.type 为服务器要求的动作（"pass" 表示无需处理）
 */
public class BoxSymbolBean extends BaseDataV2 {

    /**
     * Null when the response has no data object, so a reader must check it before reaching
     * operation.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Also null when absent; each level needs its own check.
         */
        private Operation operation;

        public void setOperation(Operation operation) {
            this.operation = operation;
        }

        public Operation getOperation() {
            return operation;
        }

        public static class Operation {
            /**
             * The action name; the reader switches on it, so it must not be null.
             */
            private String type;

            public void setType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }
        }
    }
}
