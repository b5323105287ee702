// Replacement for material-dialogs 0.9 (com.afollestad.material-dialogs:core), which needs the old
// support libraries at run time. The dialog's three buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
