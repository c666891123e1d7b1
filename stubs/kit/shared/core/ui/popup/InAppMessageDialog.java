// Stand-in for the maker's in-app message popup: shows each pending message's title and text.
package kit.shared.core.ui.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class InAppMessageDialog extends DialogFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(requireArguments().getInt("dialogLayoutResId"), container, false);
    StringBuilder text = new StringBuilder();
    for (Bundle message : requireArguments().<Bundle>getParcelableArrayList("pendingMessages")) {
      text.append(message.getString("title")).append('\n').append(message.getString("text")).append("\n\n");
    }
    ((TextView) view.findViewById(android.R.id.message)).setText(text.toString().trim());
    view.findViewById(android.R.id.closeButton).setOnClickListener(v -> dismiss());
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (requireArguments().getBoolean("shouldDialogBeFullScreen")) {
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }
}
