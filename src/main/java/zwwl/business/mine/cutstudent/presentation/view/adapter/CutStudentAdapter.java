/*
 * Shows a list of students in a RecyclerView, one name label per row, and reports a tap as that
 * student's user id. The adapter keeps the list it was given and reads it on every bind and every
 * click, so later changes the caller makes to that same list show up once the adapter is notified.
 * A row's background follows the student's selector flag. The click listener is optional: when
 * none has been set through setOnItemClickListener, taps do nothing.
 */
package zwwl.business.mine.cutstudent.presentation.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passportservicecontainer.data.model.StudentEntity;

import java.util.ArrayList;

import zwwl.business.mine.R;

public class CutStudentAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<StudentEntity> students;

    public CutStudentAdapter(Context context, ArrayList<StudentEntity> students) {
        this.context = context;
        this.students = students;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                              parent, int viewType) {

        // Inflating with a null parent means the item layout's root layout parameters are not
        // resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.cut_student_item_layout, null);

        return new StudentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StudentViewHolder) holder).bind(position);
    }


    @Override
    public int getItemCount() {
        // The list from the constructor must be non-null, or this throws NullPointerException.
        return students.size();
    }


    class StudentViewHolder
            extends RecyclerView.ViewHolder {

        private TextView nameView;

        public StudentViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_tv);
        }

        public void bind(int position) {

            StudentEntity studentEntity = students.get(position);
            // A null or empty name leaves the label's current text unchanged, which for a recycled
            // row is the name it showed before.
            if (!TextUtils.isEmpty(studentEntity.getName()) && !studentEntity.getName().equals("")) {
                nameView.setText(studentEntity.getName());
            }

            // Selected and unselected students get different rounded backgrounds. Both branches
            // set one, so a recycled row never keeps the old state.
            if (studentEntity.isSelector()) {
                nameView.setBackgroundResource(R.drawable.shap_20_round_item_bg);
            } else {
                nameView.setBackgroundResource(R.drawable.shap_20_round_press_item_bg);
            }


            // A new listener replaces the old one on each bind.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so the
                    // id matches the row's current place in the list after items move.
                    String user_id = students.get(getAdapterPosition()).getUser_id();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(user_id);
                    }
                }
            });


        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and the click handler checks for that.
     */
    private onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(String user_id);
    }

}
