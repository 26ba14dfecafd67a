/*
 * Produces the CreateNoteViewModel through Koin's state ViewModel support. The ViewModel is bound
 * to the given saved-state owner, and ownerProducer supplies the Bundle that seeds its saved
 * state.
 */
package com.velnemex.notas.ui.note.create

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import com.velnemex.notas.ui.note.CreateNoteViewModel
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectViewModelProvider(
    private val owner: SavedStateRegistryOwner,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> Bundle,
    private val parameters: ParametersDefinition?
) : Function0<CreateNoteViewModel> {
    
    override fun invoke(): CreateNoteViewModel {
        // The ViewModel is held by the owner, so repeated calls for one owner return the same
        // instance rather than a new one. The Bundle is read only when that instance is first
        // created.
        return owner.getStateViewModel(
            qualifier = qualifier,
            state = ownerProducer,
            clazz = CreateNoteViewModel::class,
            parameters = parameters
        )
    }
}
