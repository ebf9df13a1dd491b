package net.obrinex.bigdatasdk.proto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report messages of the big-data SDK, encoded in the protocol-buffers wire format (proto3),
 * with the API shape of protoc's Java lite output: newBuilder/toBuilder/build, getters, setters,
 * putAll for maps, addAll for repeated fields, toByteArray and parseFrom. A reader on the server
 * side decodes them with this schema:
 *
 * <pre>
 * syntax = "proto3";
 * message PBCommonInfo {
 *   string app_key = 1; string device = 2; string device_id = 3; string device_id_v2 = 4;
 *   string device_type = 5; string system = 6; string system_version = 7; string random_id = 8;
 *   string user_id = 9; string user_type = 10; string user_labels = 11;
 *   string user_register_time = 12; string user_register_version = 13; string app_version = 14;
 *   string app_channel = 15; string lang = 16; string city_addr = 17; string longitude = 18;
 *   string latitude = 19; string ip = 20; string network = 21; string operators = 22;
 *   string sdk_version = 23; map&lt;string, string&gt; base_map = 24;
 * }
 * message PBClickSequence {
 *   PBCommonInfo common_info = 1; string page_id = 2; string event_id = 3; string event_type = 4;
 *   string target_id = 5; string target_name = 6; string target_type = 7; int64 client_time = 8;
 *   map&lt;string, string&gt; data_map = 9;
 * }
 * message PBCustomerSequence {
 *   PBCommonInfo common_info = 1; string event_type = 2; int64 client_time = 3;
 *   map&lt;string, string&gt; data_map = 4;
 * }
 * message PBHeartSequence {
 *   PBCommonInfo common_info = 1; int64 client_time = 2; string page_id = 3;
 *   map&lt;string, string&gt; data_map = 4;
 * }
 * message PBPageSequence {
 *   PBCommonInfo common_info = 1; string page_id = 2; string page_name = 3; string page_type = 4;
 *   int64 in_time = 5; int64 out_time = 6; int64 get_data_time = 7; map&lt;string, string&gt; data_map = 8;
 * }
 * message PBSequenceData {
 *   string page_id = 1; string event_id = 2; string target_id = 3; string target_name = 4;
 *   string target_type = 5; int64 exposure_time = 6; int64 exposure_count = 7;
 *   map&lt;string, string&gt; data_map = 8;
 * }
 * message PBExposureSequence { PBCommonInfo common_info = 1; repeated PBSequenceData data_list = 2; }
 * message PBErrorSequence {
 *   PBCommonInfo common_info = 1; int64 client_time = 2; string error_message = 3;
 *   map&lt;string, string&gt; data_map = 4;
 * }
 * message PBClickSequenceList { repeated PBClickSequence data_list = 1; }
 * message PBPageSequenceList { repeated PBPageSequence data_list = 1; }
 * message PBExposureSequenceList { repeated PBExposureSequence data_list = 1; }
 * message PBErrorSequenceList { repeated PBErrorSequence data_list = 1; }
 * message PBCustomerSequenceList { repeated PBCustomerSequence data_list = 1; }
 * </pre>
 */
public final class ProbeSdk {

    private ProbeSdk() {
    }

    // ---- Wire format ----

    private static final int STRING = 0;
    private static final int INT64 = 1;
    private static final int MAP = 2;
    private static final int MESSAGE = 3;
    private static final int REPEATED = 4;

    /** Makes a message of one type from its field values. */
    private interface Creator {
        Message create(Object[] values);
    }

    /** The fields of one message type; field number n is at index n - 1. */
    private static final class Schema {
        final String name;
        final String[] names;
        final int[] kinds;
        final Schema[] nested;
        final Creator[] nestedCreators;

        Schema(String name, String[] names, int[] kinds, Schema[] nested, Creator[] nestedCreators) {
            this.name = name;
            this.names = names;
            this.kinds = kinds;
            this.nested = nested;
            this.nestedCreators = nestedCreators;
        }

        Object[] defaults() {
            Object[] values = new Object[kinds.length];
            for (int i = 0; i < kinds.length; i++) {
                switch (kinds[i]) {
                    case STRING: values[i] = ""; break;
                    case INT64: values[i] = 0L; break;
                    case MAP: values[i] = new LinkedHashMap<String, String>(); break;
                    case REPEATED: values[i] = new ArrayList<Message>(); break;
                    default: values[i] = null;
                }
            }
            return values;
        }

        /** A deep enough copy: maps and lists are copied, nested messages are immutable. */
        Object[] copy(Object[] values) {
            Object[] result = values.clone();
            for (int i = 0; i < kinds.length; i++) {
                if (kinds[i] == MAP) {
                    result[i] = new LinkedHashMap<>(castMap(values[i]));
                } else if (kinds[i] == REPEATED) {
                    result[i] = new ArrayList<>(castList(values[i]));
                }
            }
            return result;
        }

        byte[] encode(Object[] values) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < kinds.length; i++) {
                int number = i + 1;
                switch (kinds[i]) {
                    case STRING: {
                        String text = (String) values[i];
                        if (!text.isEmpty()) {
                            writeBytes(out, number, text.getBytes(StandardCharsets.UTF_8));
                        }
                        break;
                    }
                    case INT64: {
                        long value = (Long) values[i];
                        if (value != 0L) {
                            writeVarint(out, (long) number << 3);
                            writeVarint(out, value);
                        }
                        break;
                    }
                    case MAP:
                        // Each entry is a nested message {1: key, 2: value}.
                        for (Map.Entry<String, String> entry : castMap(values[i]).entrySet()) {
                            ByteArrayOutputStream item = new ByteArrayOutputStream();
                            writeBytes(item, 1, entry.getKey().getBytes(StandardCharsets.UTF_8));
                            writeBytes(item, 2, entry.getValue().getBytes(StandardCharsets.UTF_8));
                            writeBytes(out, number, item.toByteArray());
                        }
                        break;
                    case MESSAGE:
                        if (values[i] != null) {
                            writeBytes(out, number, ((Message) values[i]).toByteArray());
                        }
                        break;
                    case REPEATED:
                        for (Message item : ProbeSdk.<Message>castList(values[i])) {
                            writeBytes(out, number, item.toByteArray());
                        }
                        break;
                    default:
                        break;
                }
            }
            return out.toByteArray();
        }

        Object[] decode(byte[] data) {
            Object[] values = defaults();
            Reader reader = new Reader(data, 0, data.length);
            while (reader.hasMore()) {
                long tag = reader.varint();
                int number = (int) (tag >>> 3);
                int wireType = (int) (tag & 7);
                int index = number - 1;
                if (index < 0 || index >= kinds.length) {
                    reader.skip(wireType);
                    continue;
                }
                int kind = kinds[index];
                if (kind == INT64 && wireType == 0) {
                    values[index] = reader.varint();
                } else if (kind != INT64 && wireType == 2) {
                    int length = (int) reader.varint();
                    int start = reader.take(length);
                    switch (kind) {
                        case STRING:
                            values[index] = new String(data, start, length, StandardCharsets.UTF_8);
                            break;
                        case MAP: {
                            Reader entry = new Reader(data, start, start + length);
                            String key = "";
                            String value = "";
                            while (entry.hasMore()) {
                                long entryTag = entry.varint();
                                if ((entryTag & 7) != 2) {
                                    entry.skip((int) (entryTag & 7));
                                    continue;
                                }
                                int size = (int) entry.varint();
                                String text = new String(data, entry.take(size), size, StandardCharsets.UTF_8);
                                if ((entryTag >>> 3) == 1) key = text;
                                else if ((entryTag >>> 3) == 2) value = text;
                            }
                            castMap(values[index]).put(key, value);
                            break;
                        }
                        case MESSAGE:
                            values[index] = parseNested(index, data, start, length);
                            break;
                        case REPEATED:
                            castList(values[index]).add(parseNested(index, data, start, length));
                            break;
                        default:
                            break;
                    }
                } else {
                    throw new IllegalArgumentException(
                            "Protocol message " + name + ": wrong wire type " + wireType + " for field " + number);
                }
            }
            return values;
        }

        private Message parseNested(int index, byte[] data, int start, int length) {
            byte[] bytes = new byte[length];
            System.arraycopy(data, start, bytes, 0, length);
            return nestedCreators[index].create(nested[index].decode(bytes));
        }

        String toText(Object[] values, String indent) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < kinds.length; i++) {
                switch (kinds[i]) {
                    case STRING:
                        if (!((String) values[i]).isEmpty()) {
                            text.append(indent).append(names[i]).append(": \"").append(values[i]).append("\"\n");
                        }
                        break;
                    case INT64:
                        if ((Long) values[i] != 0L) {
                            text.append(indent).append(names[i]).append(": ").append(values[i]).append('\n');
                        }
                        break;
                    case MAP:
                        for (Map.Entry<String, String> entry : castMap(values[i]).entrySet()) {
                            text.append(indent).append(names[i]).append(" {\n")
                                    .append(indent).append("  key: \"").append(entry.getKey()).append("\"\n")
                                    .append(indent).append("  value: \"").append(entry.getValue()).append("\"\n")
                                    .append(indent).append("}\n");
                        }
                        break;
                    case MESSAGE:
                        if (values[i] != null) {
                            Message message = (Message) values[i];
                            text.append(indent).append(names[i]).append(" {\n")
                                    .append(message.schema.toText(message.values, indent + "  "))
                                    .append(indent).append("}\n");
                        }
                        break;
                    case REPEATED:
                        for (Message message : ProbeSdk.<Message>castList(values[i])) {
                            text.append(indent).append(names[i]).append(" {\n")
                                    .append(message.schema.toText(message.values, indent + "  "))
                                    .append(indent).append("}\n");
                        }
                        break;
                    default:
                        break;
                }
            }
            return text.toString();
        }
    }

    /** Reads varints and length-delimited parts from data[position, end). */
    private static final class Reader {
        private final byte[] data;
        private int position;
        private final int end;

        Reader(byte[] data, int position, int end) {
            this.data = data;
            this.position = position;
            this.end = end;
        }

        boolean hasMore() {
            return position < end;
        }

        long varint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (position >= end) {
                    throw new IllegalArgumentException("Protocol message ended inside a varint");
                }
                byte b = data[position++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IllegalArgumentException("Protocol message has a malformed varint");
        }

        /** Moves past length bytes and returns where they start. */
        int take(int length) {
            if (length < 0 || length > end - position) {
                throw new IllegalArgumentException("Protocol message is truncated");
            }
            int start = position;
            position += length;
            return start;
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0: varint(); break;
                case 1: take(8); break;
                case 2: take((int) varint()); break;
                case 5: take(4); break;
                default: throw new IllegalArgumentException("Protocol message has wire type " + wireType);
            }
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void writeBytes(ByteArrayOutputStream out, int number, byte[] bytes) {
        writeVarint(out, ((long) number << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> castMap(Object value) {
        return (Map<String, String>) value;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> castList(Object value) {
        return (List<T>) value;
    }

    private static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** An immutable message: its schema and one value per field. */
    public abstract static class Message {
        final Schema schema;
        final Object[] values;

        Message(Schema schema, Object[] values) {
            this.schema = schema;
            this.values = values;
        }

        public byte[] toByteArray() {
            return schema.encode(values);
        }

        String str(int number) {
            return (String) values[number - 1];
        }

        long int64(int number) {
            return (Long) values[number - 1];
        }

        Map<String, String> map(int number) {
            return Collections.unmodifiableMap(castMap(values[number - 1]));
        }

        <T> List<T> list(int number) {
            return Collections.unmodifiableList(ProbeSdk.<T>castList(values[number - 1]));
        }

        @Override
        public String toString() {
            return "# " + schema.name + "\n" + schema.toText(values, "");
        }
    }

    /** A mutable copy of a message's values. */
    public abstract static class Builder {
        final Schema schema;
        final Object[] values;

        Builder(Schema schema, Object[] values) {
            this.schema = schema;
            this.values = values;
        }

        void set(int number, Object value) {
            values[number - 1] = requireNonNull(value);
        }

        void putAll(int number, Map<String, String> map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                castMap(values[number - 1]).put(requireNonNull(entry.getKey()), requireNonNull(entry.getValue()));
            }
        }

        void addAll(int number, Iterable<? extends Message> items) {
            for (Message item : items) {
                ProbeSdk.<Message>castList(values[number - 1]).add(requireNonNull(item));
            }
        }

        Object[] copy() {
            return schema.copy(values);
        }
    }

    private static Schema schema(String name, String[] names, int[] kinds) {
        return new Schema(name, names, kinds, new Schema[kinds.length], new Creator[kinds.length]);
    }

    /** A schema whose first field is common_info. */
    private static Schema withCommonInfo(String name, String[] names, int[] kinds) {
        Schema schema = schema(name, names, kinds);
        schema.nested[0] = PBCommonInfo.SCHEMA;
        schema.nestedCreators[0] = PBCommonInfo::new;
        return schema;
    }

    /** The schema of a list wrapper: field 1 repeats the item type. */
    private static Schema listOf(String name, Schema item, Creator creator) {
        Schema schema = schema(name, new String[]{"data_list"}, new int[]{REPEATED});
        schema.nested[0] = item;
        schema.nestedCreators[0] = creator;
        return schema;
    }

    // ---- Messages ----

    public static final class PBCommonInfo extends Message {
        static final Schema SCHEMA = schema("PBCommonInfo",
                new String[]{"app_key", "device", "device_id", "device_id_v2", "device_type", "system",
                        "system_version", "random_id", "user_id", "user_type", "user_labels",
                        "user_register_time", "user_register_version", "app_version", "app_channel", "lang",
                        "city_addr", "longitude", "latitude", "ip", "network", "operators", "sdk_version",
                        "base_map"},
                new int[]{STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
                        STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
                        STRING, STRING, STRING, MAP});

        PBCommonInfo(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBCommonInfo parseFrom(byte[] data) {
            return new PBCommonInfo(SCHEMA.decode(data));
        }

        public String getAppKey() { return str(1); }
        public String getDevice() { return str(2); }
        public String getDeviceId() { return str(3); }
        public String getDeviceIdV2() { return str(4); }
        public String getDeviceType() { return str(5); }
        public String getSystem() { return str(6); }
        public String getSystemVersion() { return str(7); }
        public String getRandomId() { return str(8); }
        public String getUserId() { return str(9); }
        public String getUserType() { return str(10); }
        public String getUserLabels() { return str(11); }
        public String getUserRegisterTime() { return str(12); }
        public String getUserRegisterVersion() { return str(13); }
        public String getAppVersion() { return str(14); }
        public String getAppChannel() { return str(15); }
        public String getLang() { return str(16); }
        public String getCityAddr() { return str(17); }
        public String getLongitude() { return str(18); }
        public String getLatitude() { return str(19); }
        public String getIp() { return str(20); }
        public String getNetwork() { return str(21); }
        public String getOperators() { return str(22); }
        public String getSdkVersion() { return str(23); }
        public Map<String, String> getBaseMapMap() { return map(24); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setAppKey(String value) { set(1, value); return this; }
            public Builder setDevice(String value) { set(2, value); return this; }
            public Builder setDeviceId(String value) { set(3, value); return this; }
            public Builder setDeviceIdV2(String value) { set(4, value); return this; }
            public Builder setDeviceType(String value) { set(5, value); return this; }
            public Builder setSystem(String value) { set(6, value); return this; }
            public Builder setSystemVersion(String value) { set(7, value); return this; }
            public Builder setRandomId(String value) { set(8, value); return this; }
            public Builder setUserId(String value) { set(9, value); return this; }
            public Builder setUserType(String value) { set(10, value); return this; }
            public String getUserLabels() { return (String) values[10]; }
            public Builder setUserLabels(String value) { set(11, value); return this; }
            public Builder setUserRegisterTime(String value) { set(12, value); return this; }
            public Builder setUserRegisterVersion(String value) { set(13, value); return this; }
            public Builder setAppVersion(String value) { set(14, value); return this; }
            public Builder setAppChannel(String value) { set(15, value); return this; }
            public Builder setLang(String value) { set(16, value); return this; }
            public Builder setCityAddr(String value) { set(17, value); return this; }
            public Builder setLongitude(String value) { set(18, value); return this; }
            public Builder setLatitude(String value) { set(19, value); return this; }
            public Builder setIp(String value) { set(20, value); return this; }
            public Builder setNetwork(String value) { set(21, value); return this; }
            public Builder setOperators(String value) { set(22, value); return this; }
            public Builder setSdkVersion(String value) { set(23, value); return this; }
            public Builder putAllBaseMap(Map<String, String> value) { putAll(24, value); return this; }

            public PBCommonInfo build() {
                return new PBCommonInfo(copy());
            }
        }
    }

    public static final class PBClickSequence extends Message {
        static final Schema SCHEMA = withCommonInfo("PBClickSequence",
                new String[]{"common_info", "page_id", "event_id", "event_type", "target_id", "target_name",
                        "target_type", "client_time", "data_map"},
                new int[]{MESSAGE, STRING, STRING, STRING, STRING, STRING, STRING, INT64, MAP});

        PBClickSequence(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBClickSequence parseFrom(byte[] data) {
            return new PBClickSequence(SCHEMA.decode(data));
        }

        public PBCommonInfo getCommonInfo() { return (PBCommonInfo) values[0]; }
        public String getPageId() { return str(2); }
        public String getEventId() { return str(3); }
        public String getEventType() { return str(4); }
        public String getTargetId() { return str(5); }
        public String getTargetName() { return str(6); }
        public String getTargetType() { return str(7); }
        public long getClientTime() { return int64(8); }
        public Map<String, String> getDataMapMap() { return map(9); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setCommonInfo(PBCommonInfo value) { set(1, value); return this; }
            public Builder setPageId(String value) { set(2, value); return this; }
            public Builder setEventId(String value) { set(3, value); return this; }
            public Builder setEventType(String value) { set(4, value); return this; }
            public Builder setTargetId(String value) { set(5, value); return this; }
            public Builder setTargetName(String value) { set(6, value); return this; }
            public Builder setTargetType(String value) { set(7, value); return this; }
            public Builder setClientTime(long value) { set(8, value); return this; }
            public Builder putAllDataMap(Map<String, String> value) { putAll(9, value); return this; }

            public PBClickSequence build() {
                return new PBClickSequence(copy());
            }
        }
    }

    public static final class PBCustomerSequence extends Message {
        static final Schema SCHEMA = withCommonInfo("PBCustomerSequence",
                new String[]{"common_info", "event_type", "client_time", "data_map"},
                new int[]{MESSAGE, STRING, INT64, MAP});

        PBCustomerSequence(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBCustomerSequence parseFrom(byte[] data) {
            return new PBCustomerSequence(SCHEMA.decode(data));
        }

        public PBCommonInfo getCommonInfo() { return (PBCommonInfo) values[0]; }
        public String getEventType() { return str(2); }
        public long getClientTime() { return int64(3); }
        public Map<String, String> getDataMapMap() { return map(4); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setCommonInfo(PBCommonInfo value) { set(1, value); return this; }
            public Builder setEventType(String value) { set(2, value); return this; }
            public Builder setClientTime(long value) { set(3, value); return this; }
            public Builder putAllDataMap(Map<String, String> value) { putAll(4, value); return this; }

            public PBCustomerSequence build() {
                return new PBCustomerSequence(copy());
            }
        }
    }

    public static final class PBHeartSequence extends Message {
        static final Schema SCHEMA = withCommonInfo("PBHeartSequence",
                new String[]{"common_info", "client_time", "page_id", "data_map"},
                new int[]{MESSAGE, INT64, STRING, MAP});

        PBHeartSequence(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBHeartSequence parseFrom(byte[] data) {
            return new PBHeartSequence(SCHEMA.decode(data));
        }

        public PBCommonInfo getCommonInfo() { return (PBCommonInfo) values[0]; }
        public long getClientTime() { return int64(2); }
        public String getPageId() { return str(3); }
        public Map<String, String> getDataMapMap() { return map(4); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setCommonInfo(PBCommonInfo value) { set(1, value); return this; }
            public Builder setClientTime(long value) { set(2, value); return this; }
            public Builder setPageId(String value) { set(3, value); return this; }
            public Builder putAllDataMap(Map<String, String> value) { putAll(4, value); return this; }

            public PBHeartSequence build() {
                return new PBHeartSequence(copy());
            }
        }
    }

    public static final class PBPageSequence extends Message {
        static final Schema SCHEMA = withCommonInfo("PBPageSequence",
                new String[]{"common_info", "page_id", "page_name", "page_type", "in_time", "out_time",
                        "get_data_time", "data_map"},
                new int[]{MESSAGE, STRING, STRING, STRING, INT64, INT64, INT64, MAP});

        PBPageSequence(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBPageSequence parseFrom(byte[] data) {
            return new PBPageSequence(SCHEMA.decode(data));
        }

        public PBCommonInfo getCommonInfo() { return (PBCommonInfo) values[0]; }
        public String getPageId() { return str(2); }
        public String getPageName() { return str(3); }
        public String getPageType() { return str(4); }
        public long getInTime() { return int64(5); }
        public long getOutTime() { return int64(6); }
        public long getGetDataTime() { return int64(7); }
        public Map<String, String> getDataMapMap() { return map(8); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setCommonInfo(PBCommonInfo value) { set(1, value); return this; }
            public Builder setPageId(String value) { set(2, value); return this; }
            public Builder setPageName(String value) { set(3, value); return this; }
            public Builder setPageType(String value) { set(4, value); return this; }
            public Builder setInTime(long value) { set(5, value); return this; }
            public Builder setOutTime(long value) { set(6, value); return this; }
            public Builder setGetDataTime(long value) { set(7, value); return this; }
            public Builder putAllDataMap(Map<String, String> value) { putAll(8, value); return this; }

            public PBPageSequence build() {
                return new PBPageSequence(copy());
            }
        }
    }

    public static final class PBSequenceData extends Message {
        static final Schema SCHEMA = schema("PBSequenceData",
                new String[]{"page_id", "event_id", "target_id", "target_name", "target_type", "exposure_time",
                        "exposure_count", "data_map"},
                new int[]{STRING, STRING, STRING, STRING, STRING, INT64, INT64, MAP});

        PBSequenceData(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBSequenceData parseFrom(byte[] data) {
            return new PBSequenceData(SCHEMA.decode(data));
        }

        public String getPageId() { return str(1); }
        public String getEventId() { return str(2); }
        public String getTargetId() { return str(3); }
        public String getTargetName() { return str(4); }
        public String getTargetType() { return str(5); }
        public long getExposureTime() { return int64(6); }
        public long getExposureCount() { return int64(7); }
        public Map<String, String> getDataMapMap() { return map(8); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setPageId(String value) { set(1, value); return this; }
            public Builder setEventId(String value) { set(2, value); return this; }
            public Builder setTargetId(String value) { set(3, value); return this; }
            public Builder setTargetName(String value) { set(4, value); return this; }
            public Builder setTargetType(String value) { set(5, value); return this; }
            public Builder setExposureTime(long value) { set(6, value); return this; }
            public Builder setExposureCount(long value) { set(7, value); return this; }
            public Builder putAllDataMap(Map<String, String> value) { putAll(8, value); return this; }

            public PBSequenceData build() {
                return new PBSequenceData(copy());
            }
        }
    }

    public static final class PBExposureSequence extends Message {
        static final Schema SCHEMA = withCommonInfo("PBExposureSequence",
                new String[]{"common_info", "data_list"},
                new int[]{MESSAGE, REPEATED});

        static {
            SCHEMA.nested[1] = PBSequenceData.SCHEMA;
            SCHEMA.nestedCreators[1] = PBSequenceData::new;
        }

        PBExposureSequence(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public Builder toBuilder() {
            return new Builder(SCHEMA.copy(values));
        }

        public static PBExposureSequence parseFrom(byte[] data) {
            return new PBExposureSequence(SCHEMA.decode(data));
        }

        public PBCommonInfo getCommonInfo() { return (PBCommonInfo) values[0]; }
        public List<PBSequenceData> getDataListList() { return list(2); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder setCommonInfo(PBCommonInfo value) { set(1, value); return this; }
            public Builder addAllDataList(Iterable<? extends PBSequenceData> value) { addAll(2, value); return this; }

            public PBExposureSequence build() {
                return new PBExposureSequence(copy());
            }
        }
    }

    public static final class PBErrorSequence extends Message {
        static final Schema SCHEMA = withCommonInfo("PBErrorSequence",
                new String[]{"common_info", "client_time", "error_message", "data_map"},
                new int[]{MESSAGE, INT64, STRING, MAP});

        PBErrorSequence(Object[] values) {
            super(SCHEMA, values);
        }

        public static PBErrorSequence parseFrom(byte[] data) {
            return new PBErrorSequence(SCHEMA.decode(data));
        }

        public PBCommonInfo getCommonInfo() { return (PBCommonInfo) values[0]; }
        public long getClientTime() { return int64(2); }
        public String getErrorMessage() { return str(3); }
        public Map<String, String> getDataMapMap() { return map(4); }
    }

    // ---- Batches of stored events, sent in one request ----

    public static final class PBClickSequenceList extends Message {
        static final Schema SCHEMA = listOf("PBClickSequenceList", PBClickSequence.SCHEMA, PBClickSequence::new);

        PBClickSequenceList(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public static PBClickSequenceList parseFrom(byte[] data) {
            return new PBClickSequenceList(SCHEMA.decode(data));
        }

        public List<PBClickSequence> getDataListList() { return list(1); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder addAllDataList(Iterable<? extends PBClickSequence> value) { addAll(1, value); return this; }

            public PBClickSequenceList build() {
                return new PBClickSequenceList(copy());
            }
        }
    }

    public static final class PBPageSequenceList extends Message {
        static final Schema SCHEMA = listOf("PBPageSequenceList", PBPageSequence.SCHEMA, PBPageSequence::new);

        PBPageSequenceList(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public static PBPageSequenceList parseFrom(byte[] data) {
            return new PBPageSequenceList(SCHEMA.decode(data));
        }

        public List<PBPageSequence> getDataListList() { return list(1); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder addAllDataList(Iterable<? extends PBPageSequence> value) { addAll(1, value); return this; }

            public PBPageSequenceList build() {
                return new PBPageSequenceList(copy());
            }
        }
    }

    public static final class PBExposureSequenceList extends Message {
        static final Schema SCHEMA =
                listOf("PBExposureSequenceList", PBExposureSequence.SCHEMA, PBExposureSequence::new);

        PBExposureSequenceList(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public static PBExposureSequenceList parseFrom(byte[] data) {
            return new PBExposureSequenceList(SCHEMA.decode(data));
        }

        public List<PBExposureSequence> getDataListList() { return list(1); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder addAllDataList(Iterable<? extends PBExposureSequence> value) { addAll(1, value); return this; }

            public PBExposureSequenceList build() {
                return new PBExposureSequenceList(copy());
            }
        }
    }

    public static final class PBErrorSequenceList extends Message {
        static final Schema SCHEMA = listOf("PBErrorSequenceList", PBErrorSequence.SCHEMA, PBErrorSequence::new);

        PBErrorSequenceList(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public static PBErrorSequenceList parseFrom(byte[] data) {
            return new PBErrorSequenceList(SCHEMA.decode(data));
        }

        public List<PBErrorSequence> getDataListList() { return list(1); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder addAllDataList(Iterable<? extends PBErrorSequence> value) { addAll(1, value); return this; }

            public PBErrorSequenceList build() {
                return new PBErrorSequenceList(copy());
            }
        }
    }

    public static final class PBCustomerSequenceList extends Message {
        static final Schema SCHEMA =
                listOf("PBCustomerSequenceList", PBCustomerSequence.SCHEMA, PBCustomerSequence::new);

        PBCustomerSequenceList(Object[] values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder(SCHEMA.defaults());
        }

        public static PBCustomerSequenceList parseFrom(byte[] data) {
            return new PBCustomerSequenceList(SCHEMA.decode(data));
        }

        public List<PBCustomerSequence> getDataListList() { return list(1); }

        public static final class Builder extends ProbeSdk.Builder {
            Builder(Object[] values) {
                super(SCHEMA, values);
            }

            public Builder addAllDataList(Iterable<? extends PBCustomerSequence> value) { addAll(1, value); return this; }

            public PBCustomerSequenceList build() {
                return new PBCustomerSequenceList(copy());
            }
        }
    }
}
