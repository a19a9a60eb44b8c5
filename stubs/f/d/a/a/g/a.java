package f.d.a.a.g;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow's BaseModel: {@code save()} stores the row through its model adapter
 * (update when it exists, else insert).
 */
public abstract class a {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean save() {
        f_2 adapter = FlowManager.getModelAdapter(getClass());
        return adapter.save(this);
    }
}
