/*
 * An ItemAdapter.Listener implementation that declares no members and adds no behavior.
 */
package app.login;

import adapter.ItemAdapter;

public final class EmptyListener implements ItemAdapter.Listener {
}
