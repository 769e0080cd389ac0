/*
 * Shows the app's log text and filters it by a search term. On open, the whole of logcat.txt from
 * the app files directory is loaded into logText. Later searches read log.txt or logcat.txt,
 * chosen by useLogFile, through RequestLogReader.readMatchingLines, and join the matching lines.
 * Each update stores the text in logText and posts a delayed message. The handler then copies
 * logText into the TextView. A search runs on every text change, on the keyboard search action and
 * on the search button. The switch button flips the source file and searches again.
 */
package pass.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pass.business.developmodel.R;
import pass.business.developmodel.presentation.view.util.RequestLogReader;
import pass.uniform.custom.activity.BaseAppCompatActivity;
import pass.uniform.custom.utils.FileUtils2;

@Route(path = "/pass/develop3/check_log")
public class PassCheckLogActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private TextView logContentView, cancelButton;
    private ImageView searchButton, deleteButton;
    private EditText searchInput;
    private Button changeLogFileButton;
    // true: search log.txt, false: search logcat.txt
    private boolean useLogFile = true;
    /**
     * Shared by the reader code and the handler. Whatever value it holds when a message is handled
     * is what appears on screen.
     */
    private String logText;
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity.
     * handleMessage ignores the message contents and only shows logText.
     */
    private Handler handler= new Handler(){
        public void handleMessage(Message msg) {

            logContentView.setText(logText);

           super.handleMessage(msg);
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_pass_check_log;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        logContentView = (TextView) findViewById(R.id.log_content);
        searchInput = (EditText)findViewById(R.id.text_search_input);
        searchButton = (ImageView)findViewById(R.id.header_search);
        deleteButton = (ImageView)findViewById(R.id.delete_btn);
        cancelButton = (TextView)findViewById(R.id.cancel_btn);
        changeLogFileButton = (Button)findViewById(R.id.change_log_file);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeLogFileButton.setOnClickListener(this);
        // The first display is all of logcat.txt, unfiltered. useLogFile starts as true, so the
        // first search reads log.txt instead.
        logText = FileUtils2.readFile(FileUtils2.getAppFilesDir(this) + "/logcat.txt");
        // The 200 ms delay postpones setting the text. Several calls can queue several messages,
        // and each one shows logText as it is at that moment.
        handler.sendEmptyMessageDelayed(0, 200);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit reads the selected file from disk again.
                setupHeaderView();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setupHeaderView();
                }
                // Returning false leaves the action to the default handling as well.
                return false;
            }
        });
    }

    /**
     * Rebuilds logText from the chosen file, with each matching line followed by a newline. For
     * example, matches ["a", "b"] give "a\nb\n". An empty match list gives "", which clears the
     * view.
     */
    public void setupHeaderView(){

        String fileName;
        if(useLogFile) {
            fileName = FileUtils2.getAppFilesDir(this) + "/log.txt";
        }
        else {
            fileName = FileUtils2.getAppFilesDir(this) + "/logcat.txt";
        }

        List<String> logKeys = RequestLogReader.readMatchingLines(fileName, searchInput.getText().toString().trim());

        StringBuffer buffer = new StringBuffer();
        for (String key : logKeys) {
            buffer.append(key + "\n");
        }

        logText = buffer.toString();
        handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onClick(View view) {
        if(view == deleteButton){
            // Clearing the input triggers afterTextChanged, which runs the search again with an
            // empty term.
            searchInput.setText("");
        }else if(view == searchButton){
            setupHeaderView();
        }else if(view == cancelButton){
            finish();
        }else if(view == changeLogFileButton) {
            // Flips the source file, then refreshes using the current term.
            if (useLogFile) {
                useLogFile = false;
            } else {
                useLogFile = true;
            }
            setupHeaderView();
        }
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }
}
