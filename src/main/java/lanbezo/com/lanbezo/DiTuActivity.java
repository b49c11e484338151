package lanbezo.com.lanbezo;

import com.lanbezo.LanbezoBaseActivity;

// PLACEHOLDER: replaced by the screen's real code.
public class DiTuActivity extends LanbezoBaseActivity {
}
