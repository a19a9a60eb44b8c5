package f.d.a.a.f.e;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Stand-in for DBFlow's Select: the selected columns (all when none, or the row count); {@code a(table)} is from(). */
public final class Select {
    private final String head;
    private final boolean count;

    Select(boolean count, IProperty... columns) {
        this.count = count;
        StringBuilder head = new StringBuilder("SELECT ");
        if (count) {
            head.append("COUNT(*)");
        } else if (columns.length == 0) {
            head.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                head.append(i > 0 ? "," : "").append(columns[i].getQuery());
            }
        }
        this.head = head.toString();
    }

    public <T> e_2<T> a(Class<T> table) {
        return new e_2<>(head, table, count);
    }
}
