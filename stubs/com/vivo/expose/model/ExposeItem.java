// Stand-in for the exposure library's data contract (com.vivo.expose.model.ExposeItem): a list item that carries
// exposure data.
package com.vivo.expose.model;

public interface ExposeItem {
    ExposeAppData getExposeAppData();
}
