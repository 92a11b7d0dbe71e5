// Stand-in for Minecraft's CompoundTag: named booleans, ints and compounds, in memory.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private static final int BYTE = 1;
    private static final int INT = 3;
    private static final int COMPOUND = 10;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number number && number.byteValue() != 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    /** The compound under key, or a new empty one (not stored) where there is none. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * Returns the tag just stored, whereas the real put returns the tag it replaced, or null.
     */
    public Tag m_128365_(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    /**
     * Matches the exact type only: an absent key counts as -1, not 0, and the real class's
     * any-number type 99 matches nothing here.
     */
    public boolean m_128425_(String key, int type) {
        return typeOf(values.get(key)) == type;
    }

    /** Puts every entry of other into this tag. */
    public void merge(CompoundTag other) {
        // A compound under a shared key replaces the one here, whereas the real merge merges the
        // two compounds key by key.
        other.values.forEach((key, value) -> values.put(key, value instanceof CompoundTag tag ? tag.m_6426_() : value));
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.m_6426_() : value));
        return copy;
    }

    /** The host's plain file format: type, name and value for each entry, 0 at the end. */
    public void write(DataOutputStream out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            int type = typeOf(entry.getValue());
            out.writeByte(type);
            out.writeUTF(entry.getKey());
            switch (type) {
                case BYTE -> out.writeByte((Byte) entry.getValue());
                case INT -> out.writeInt((Integer) entry.getValue());
                default -> ((CompoundTag) entry.getValue()).write(out);
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInputStream in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case BYTE -> in.readByte();
                case INT -> in.readInt();
                case COMPOUND -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }

    private static int typeOf(Object value) {
        return value instanceof Byte ? BYTE : value instanceof Integer ? INT : value instanceof CompoundTag ? COMPOUND : -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && values.equals(tag.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
