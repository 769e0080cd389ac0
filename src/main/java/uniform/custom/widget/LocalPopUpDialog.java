/*
 * AlertDialog that sets its own layout in onCreate, looks up a title and two button views,
 * attaches clickListener to both buttons, and writes the message field into the title on every
 * show.
 */
package uniform.custom.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

public class LocalPopUpDialog extends AlertDialog {
  public interface ButtonClickListener {
  }
  private TextView titleView;
  private TextView leftButton;
  private TextView rightButton;
  private String message;
  protected LocalPopUpDialog(Context context) {
    super(context);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_local_popup_dialog);
    titleView = (TextView) findViewById(R.id.title);
    leftButton = (TextView) findViewById(R.id.left_button);
    rightButton = (TextView) findViewById(R.id.right_button);
    leftButton.setOnClickListener(clickListener);
    rightButton.setOnClickListener(clickListener);
  }

  @Override
  public void show() {
    super.show();
    // Set after super.show because onCreate, which finds titleView, first runs during show.
    titleView.setText(message);
  }
  private View.OnClickListener clickListener;
}
