/*
 * Listener receiving the News object tied to a click.
 */
package br.com.evrinor.radio98fm.interfaces;

import br.com.evrinor.radio98fm.models.News;

public interface CallBackClickNews {
    void onClickNews(News news);
}
