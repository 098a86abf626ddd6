// Stand-in for Minecraft, written for this project: a netty ByteBuf wrapper (reads and writes move the wrapped buffer) with the game's varints, strings, UUIDs, positions, NBT, items and components.
package net.minecraft.network;

import io.netty.util.ByteProcessor;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        return m_130130_(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    public int readVarInt() {
        return m_130242_();
    }

    public FriendlyByteBuf m_130103_(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long m_130258_() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new RuntimeException("VarLong too big");
            byte b = readByte();
            value |= (long) (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Throws IllegalStateException here, where Minecraft throws netty's EncoderException for
        // an oversized string.
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public FriendlyByteBuf m_130070_(String s) {
        return m_130072_(s, 32767);
    }

    public String m_130136_(int maxLength) {
        int bytes = m_130242_();
        // A negative length has no check of its own here; Minecraft rejects it with a
        // DecoderException before reading.
        if (bytes > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
        String s = toString(readerIndex(), bytes, StandardCharsets.UTF_8);
        skipBytes(bytes);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public String m_130277_() {
        return m_130136_(32767);
    }

    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeLong(pos.m_121878_());
        return this;
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        writeByte(tag == null ? Tag.TAG_END : Tag.TAG_COMPOUND);
        if (tag != null) {
            try {
                // No name string is written before the payload, and an IOException becomes
                // IllegalStateException where Minecraft throws EncoderException.
                tag.write(new ByteBufOutputStream(this));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    public CompoundTag m_130260_() {
        byte type = readByte();
        if (type == Tag.TAG_END) return null;
        try {
            // No size limit applies to this read, unlike Minecraft, and an IOException becomes
            // IllegalStateException rather than Minecraft's netty codec exception.
            return (CompoundTag) Tag.read(type, new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // Encodes the stack as its saved compound, or an END byte when empty; Minecraft instead
        // writes a presence flag, the item id, the count and the tag, so the bytes differ.
        return m_130079_(stack.m_41619_() ? null : stack.m_41739_(new CompoundTag()));
    }

    public ItemStack m_130267_() {
        CompoundTag tag = m_130260_();
        // Reads only the saved-compound form written by the writer above, so it does not match
        // bytes laid out by Minecraft's item writer.
        return tag == null ? ItemStack.f_41583_ : ItemStack.m_41712_(tag);
    }

    public FriendlyByteBuf m_130083_(Component c) {
        return m_130072_(Component.Serializer.toJson(c), 262144);
    }

    public Component m_130238_() {
        return Component.Serializer.fromJson(m_130136_(262144));
    }

    @Override public int refCnt() { return source.refCnt(); }
    @Override public boolean release() { return source.release(); }
    @Override public boolean release(int a0) { return source.release(a0); }
    @Override public int capacity() { return source.capacity(); }
    /**
     * Chained calls that get the wrapped buffer back return this wrapper instead; Minecraft's
     * class returns the wrapped buffer's own result.
     */
    @Override public ByteBuf capacity(int a0) { ByteBuf r = source.capacity(a0); return r == source ? this : r; }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return source.alloc(); }
    @Override public ByteOrder order() { return source.order(); }
    @Override public ByteBuf order(ByteOrder a0) { ByteBuf r = source.order(a0); return r == source ? this : r; }
    @Override public ByteBuf unwrap() { ByteBuf r = source.unwrap(); return r == source ? this : r; }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { ByteBuf r = source.asReadOnly(); return r == source ? this : r; }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { ByteBuf r = source.readerIndex(a0); return r == source ? this : r; }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { ByteBuf r = source.writerIndex(a0); return r == source ? this : r; }
    @Override public ByteBuf setIndex(int a0, int a1) { ByteBuf r = source.setIndex(a0, a1); return r == source ? this : r; }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int a0) { return source.isReadable(a0); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int a0) { return source.isWritable(a0); }
    @Override public ByteBuf clear() { ByteBuf r = source.clear(); return r == source ? this : r; }
    @Override public ByteBuf markReaderIndex() { ByteBuf r = source.markReaderIndex(); return r == source ? this : r; }
    @Override public ByteBuf resetReaderIndex() { ByteBuf r = source.resetReaderIndex(); return r == source ? this : r; }
    @Override public ByteBuf markWriterIndex() { ByteBuf r = source.markWriterIndex(); return r == source ? this : r; }
    @Override public ByteBuf resetWriterIndex() { ByteBuf r = source.resetWriterIndex(); return r == source ? this : r; }
    @Override public ByteBuf discardReadBytes() { ByteBuf r = source.discardReadBytes(); return r == source ? this : r; }
    @Override public ByteBuf discardSomeReadBytes() { ByteBuf r = source.discardSomeReadBytes(); return r == source ? this : r; }
    @Override public ByteBuf ensureWritable(int a0) { ByteBuf r = source.ensureWritable(a0); return r == source ? this : r; }
    @Override public int ensureWritable(int a0, boolean a1) { return source.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return source.getBoolean(a0); }
    @Override public byte getByte(int a0) { return source.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return source.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return source.getShort(a0); }
    @Override public short getShortLE(int a0) { return source.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return source.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return source.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return source.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return source.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return source.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return source.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return source.getInt(a0); }
    @Override public int getIntLE(int a0) { return source.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return source.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return source.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return source.getLong(a0); }
    @Override public long getLongLE(int a0) { return source.getLongLE(a0); }
    @Override public char getChar(int a0) { return source.getChar(a0); }
    @Override public float getFloat(int a0) { return source.getFloat(a0); }
    @Override public double getDouble(int a0) { return source.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { ByteBuf r = source.getBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { ByteBuf r = source.getBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { ByteBuf r = source.getBytes(a0, a1, a2, a3); return r == source ? this : r; }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { ByteBuf r = source.getBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { ByteBuf r = source.getBytes(a0, a1, a2, a3); return r == source ? this : r; }
    @Override public ByteBuf getBytes(int a0, ByteBuffer a1) { ByteBuf r = source.getBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf getBytes(int a0, OutputStream a1, int a2) throws java.io.IOException { ByteBuf r = source.getBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public int getBytes(int a0, GatheringByteChannel a1, int a2) throws java.io.IOException { return source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, FileChannel a1, long a2, int a3) throws java.io.IOException { return source.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, Charset a2) { return source.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { ByteBuf r = source.setBoolean(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setByte(int a0, int a1) { ByteBuf r = source.setByte(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setShort(int a0, int a1) { ByteBuf r = source.setShort(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setShortLE(int a0, int a1) { ByteBuf r = source.setShortLE(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setMedium(int a0, int a1) { ByteBuf r = source.setMedium(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setMediumLE(int a0, int a1) { ByteBuf r = source.setMediumLE(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setInt(int a0, int a1) { ByteBuf r = source.setInt(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setIntLE(int a0, int a1) { ByteBuf r = source.setIntLE(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setLong(int a0, long a1) { ByteBuf r = source.setLong(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setLongLE(int a0, long a1) { ByteBuf r = source.setLongLE(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setChar(int a0, int a1) { ByteBuf r = source.setChar(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setFloat(int a0, float a1) { ByteBuf r = source.setFloat(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setDouble(int a0, double a1) { ByteBuf r = source.setDouble(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { ByteBuf r = source.setBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { ByteBuf r = source.setBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { ByteBuf r = source.setBytes(a0, a1, a2, a3); return r == source ? this : r; }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { ByteBuf r = source.setBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { ByteBuf r = source.setBytes(a0, a1, a2, a3); return r == source ? this : r; }
    @Override public ByteBuf setBytes(int a0, ByteBuffer a1) { ByteBuf r = source.setBytes(a0, a1); return r == source ? this : r; }
    @Override public int setBytes(int a0, InputStream a1, int a2) throws java.io.IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, ScatteringByteChannel a1, int a2) throws java.io.IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, FileChannel a1, long a2, int a3) throws java.io.IOException { return source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { ByteBuf r = source.setZero(a0, a1); return r == source ? this : r; }
    @Override public int setCharSequence(int a0, CharSequence a1, Charset a2) { return source.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
    @Override public short readShort() { return source.readShort(); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readInt() { return source.readInt(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public char readChar() { return source.readChar(); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { ByteBuf r = source.readBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf readSlice(int a0) { ByteBuf r = source.readSlice(a0); return r == source ? this : r; }
    @Override public ByteBuf readRetainedSlice(int a0) { ByteBuf r = source.readRetainedSlice(a0); return r == source ? this : r; }
    @Override public ByteBuf readBytes(ByteBuf a0) { ByteBuf r = source.readBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { ByteBuf r = source.readBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { ByteBuf r = source.readBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public ByteBuf readBytes(byte[] a0) { ByteBuf r = source.readBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { ByteBuf r = source.readBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public ByteBuf readBytes(ByteBuffer a0) { ByteBuf r = source.readBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf readBytes(OutputStream a0, int a1) throws java.io.IOException { ByteBuf r = source.readBytes(a0, a1); return r == source ? this : r; }
    @Override public int readBytes(GatheringByteChannel a0, int a1) throws java.io.IOException { return source.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, Charset a1) { return source.readCharSequence(a0, a1); }
    @Override public int readBytes(FileChannel a0, long a1, int a2) throws java.io.IOException { return source.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { ByteBuf r = source.skipBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf writeBoolean(boolean a0) { ByteBuf r = source.writeBoolean(a0); return r == source ? this : r; }
    @Override public ByteBuf writeByte(int a0) { ByteBuf r = source.writeByte(a0); return r == source ? this : r; }
    @Override public ByteBuf writeShort(int a0) { ByteBuf r = source.writeShort(a0); return r == source ? this : r; }
    @Override public ByteBuf writeShortLE(int a0) { ByteBuf r = source.writeShortLE(a0); return r == source ? this : r; }
    @Override public ByteBuf writeMedium(int a0) { ByteBuf r = source.writeMedium(a0); return r == source ? this : r; }
    @Override public ByteBuf writeMediumLE(int a0) { ByteBuf r = source.writeMediumLE(a0); return r == source ? this : r; }
    @Override public ByteBuf writeInt(int a0) { ByteBuf r = source.writeInt(a0); return r == source ? this : r; }
    @Override public ByteBuf writeIntLE(int a0) { ByteBuf r = source.writeIntLE(a0); return r == source ? this : r; }
    @Override public ByteBuf writeLong(long a0) { ByteBuf r = source.writeLong(a0); return r == source ? this : r; }
    @Override public ByteBuf writeLongLE(long a0) { ByteBuf r = source.writeLongLE(a0); return r == source ? this : r; }
    @Override public ByteBuf writeChar(int a0) { ByteBuf r = source.writeChar(a0); return r == source ? this : r; }
    @Override public ByteBuf writeFloat(float a0) { ByteBuf r = source.writeFloat(a0); return r == source ? this : r; }
    @Override public ByteBuf writeDouble(double a0) { ByteBuf r = source.writeDouble(a0); return r == source ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuf a0) { ByteBuf r = source.writeBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { ByteBuf r = source.writeBytes(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { ByteBuf r = source.writeBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public ByteBuf writeBytes(byte[] a0) { ByteBuf r = source.writeBytes(a0); return r == source ? this : r; }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { ByteBuf r = source.writeBytes(a0, a1, a2); return r == source ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuffer a0) { ByteBuf r = source.writeBytes(a0); return r == source ? this : r; }
    @Override public int writeBytes(InputStream a0, int a1) throws java.io.IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(ScatteringByteChannel a0, int a1) throws java.io.IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(FileChannel a0, long a1, int a2) throws java.io.IOException { return source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { ByteBuf r = source.writeZero(a0); return r == source ? this : r; }
    @Override public int writeCharSequence(CharSequence a0, Charset a1) { return source.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return source.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return source.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return source.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return source.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(ByteProcessor a0) { return source.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, ByteProcessor a2) { return source.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(ByteProcessor a0) { return source.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, ByteProcessor a2) { return source.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { ByteBuf r = source.copy(); return r == source ? this : r; }
    @Override public ByteBuf copy(int a0, int a1) { ByteBuf r = source.copy(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf slice() { ByteBuf r = source.slice(); return r == source ? this : r; }
    @Override public ByteBuf retainedSlice() { ByteBuf r = source.retainedSlice(); return r == source ? this : r; }
    @Override public ByteBuf slice(int a0, int a1) { ByteBuf r = source.slice(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf retainedSlice(int a0, int a1) { ByteBuf r = source.retainedSlice(a0, a1); return r == source ? this : r; }
    @Override public ByteBuf duplicate() { ByteBuf r = source.duplicate(); return r == source ? this : r; }
    @Override public ByteBuf retainedDuplicate() { ByteBuf r = source.retainedDuplicate(); return r == source ? this : r; }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public ByteBuffer nioBuffer(int a0, int a1) { return source.nioBuffer(a0, a1); }
    @Override public ByteBuffer internalNioBuffer(int a0, int a1) { return source.internalNioBuffer(a0, a1); }
    @Override public ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public ByteBuffer[] nioBuffers(int a0, int a1) { return source.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public byte[] array() { return source.array(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public String toString(Charset a0) { return source.toString(a0); }
    @Override public String toString(int a0, int a1, Charset a2) { return source.toString(a0, a1, a2); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public boolean equals(Object a0) { return this == a0 || source.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return source.compareTo(a0); }
    @Override public String toString() { return source.toString(); }
    @Override public ByteBuf retain(int a0) { ByteBuf r = source.retain(a0); return r == source ? this : r; }
    @Override public ByteBuf retain() { ByteBuf r = source.retain(); return r == source ? this : r; }
    @Override public ByteBuf touch() { ByteBuf r = source.touch(); return r == source ? this : r; }
    @Override public ByteBuf touch(Object a0) { ByteBuf r = source.touch(a0); return r == source ? this : r; }
}
