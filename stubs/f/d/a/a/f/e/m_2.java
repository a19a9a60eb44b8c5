package f.d.a.a.f.e;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow's OperatorGroup: conditions joined by AND ({@code D()} = clause(), {@code y} = and). */
public final class m_2 implements SQLOperator {
    private final List<SQLOperator> operators = new ArrayList<>();

    public static m_2 D() {
        return new m_2();
    }

    public m_2 y(SQLOperator operator) {
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append('(');
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            operators.get(i).appendTo(sql, args);
        }
        sql.append(')');
    }
}
