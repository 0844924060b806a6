/*
 * Displays a web page in a WebView built in code, with the page URL and a title passed as fragment
 * arguments. The two-argument constructor stores them in the arguments Bundle. onCreateView reads
 * them back on every view creation, so a re-created fragment loads the same page.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows a page of the More list in the app.
 */
public class WebViewFragment extends Fragment {

    String title;
    String url;

    /** The system re-creates the fragment with this constructor; the page comes from the arguments. */
    public WebViewFragment() {
    }

    public WebViewFragment(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = requireArguments().getString("title");
        url = requireArguments().getString("url");
        // Built from the fragment's context with no layout file, and returned as the fragment's
        // whole view.
        WebView webView = new WebView(requireContext());
        webView.loadUrl(url);
        return webView;
    }
}
