package app.mvp.base;

/**
 * The one base view of the MVP layer: a marker that every contract's View extends and that
 * {@link BasePresenter#attachView(IBaseView)} takes.
 */
public interface IBaseView {
}
