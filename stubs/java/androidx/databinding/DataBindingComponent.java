/*
 * Stands in for androidx.databinding.DataBindingComponent of the androidx.databinding runtime, which no
 * registry here serves. The app declares no instance binding adapters, so the component carries nothing:
 * the binding classes only pass it along.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
