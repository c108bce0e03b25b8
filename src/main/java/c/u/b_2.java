/*
 * Reads and writes numbered fields in an Android Parcel, each field framed as a size int, a
 * field-id int and then its payload. Writing goes through w, which closes the previous frame with
 * a and opens a new one whose size slot is filled in later. Reading goes through m, which hops
 * from frame to frame by their sizes until it meets the wanted id and leaves the parcel at that
 * payload. The value methods then write or read the payload in place, and b makes a nested
 * instance over the same parcel and data position.
 */
package c.u;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class b_2 extends a_2 {
    public final Parcel e;
    /**
     * f is where m reads its first frame and g is the offset at which it stops; b compares j with
     * f to tell whether any frame has been skipped yet.
     */
    public final int f;
    public final int g;

    public final String h;

    /**
     * Maps each field id opened by w to the position of its size slot, which a later overwrites
     * with the frame length.
     */
    public final SparseIntArray d = new SparseIntArray();
    /**
     * Id of the field being written; -1 means none is open, so a has nothing to close.
     */
    public int i = -1;

    /**
     * j is the offset of the next frame m will read; k is the id from the last header it read, -1
     * before any.
     */
    public int j = 0;
    public int k = -1;

    public b_2(
            Parcel parcel,
            int startOffset,
            int endOffset,
            String prefix,
            c.e.a_2<String, Method> readMethods,
            c.e.a_2<String, Method> writeMethods,
            c.e.a_2<String, Class> parcelizers) {
        super(readMethods, writeMethods, parcelizers);

        this.e = parcel;
        this.j = this.f = startOffset;
        this.g = endOffset;

        this.h = prefix;
    }

    public b_2(Parcel parcel) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new c.e.a_2<String, Method>(),
                new c.e.a_2<String, Method>(),
                new c.e.a_2<String, Class>());
    }

    @Override
    public boolean m(int field) {
        while (true) {
            if (j >= g) { //Внутренняя структура Parcel - EndOfFields
                return k == field;
            }
            if (k == field) return true;
            if (String.valueOf(k).compareTo(String.valueOf(field)) > 0) return false;

            // Seek to the frame, read its size and id, then move j past the whole frame; because
            // the size counts both header ints, the parcel is left at this frame's payload when
            // the next pass returns true.
            e.setDataPosition(j);
            int entrySize = e.readInt();
            k = e.readInt();

            j += entrySize;
        }
    }

    @Override
    public void w(int field) {
        a();
        i = field;

        // The size slot's position is saved, then a placeholder 0 and the id are written; a
        // overwrites the 0 once the payload is in.
        d.put(i, e.dataPosition());
        E(0);
        E(i);
    }

    @Override
    public void a() {
        if (i >= 0) {
            int startPos = d.get(i);
            int currentPos = e.dataPosition();
            e.setDataPosition(startPos);
            // The length includes both header ints: a frame opened at 100 that holds one int ends
            // at 112, so 12 is written at 100, matching how m advances j.
            e.writeInt(currentPos - startPos);
            e.setDataPosition(currentPos);
        }
    }

    @Override
    public a_2 b() {
        final int pos = e.dataPosition();
        // While j still equals f, no frame has been skipped and the child may read up to g;
        // otherwise it stops at the next unread frame.
        final int end = j == f ? g : j;
        return new b_2(
                e,
                pos,
                end,
                h + "  ",
                a, b, c);
    }

    @Override
    public void y(boolean value) {
        e.writeInt(value ? 1 : 0);
    }

    @Override
    public void A(byte[] value) {
        // A null array is written as length -1 alone; i() turns -1 back into null, and 0 gives an
        // empty array.
        if (value != null) {
            e.writeInt(value.length);
            e.writeByteArray(value);
        } else {
            e.writeInt(-1);
        }
    }

    @Override
    public void E(int value) {
        e.writeInt(value);
    }

    @Override
    public void I(String value) {
        e.writeString(value);
    }

    @Override
    public void C(CharSequence value) {
        TextUtils.writeToParcel(value, e, 0);
    }

    @Override
    public void G(Parcelable p) {
        e.writeParcelable(p, 0);
    }

    @Override
    public CharSequence k() {
        CharSequence value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
        return value;
    }

    @Override
    public int o() {
        int value = e.readInt();
        return value;
    }

    @Override
    public String s() {
        String value = e.readString();
        return value;
    }

    @Override
    public byte[] i() {
        byte[] value = null;
        int length = e.readInt();
        if (length >= 0) {
            value = new byte[length];
            e.readByteArray(value);
        }
        return value;
    }

    @Override
    public boolean g() {
        int value = e.readInt();
        return value != 0;
    }

    @Override
    public <T extends Parcelable> T q() {
        T value = e.readParcelable(getClass().getClassLoader());
        return value;
    }
}
