package com.alvobex.live.main.presentation.view

import com.alvobex.live.main.usecase.CommonResultUseCase
import com.alvobex.live.main.usecase.OperationMessageUseCase
import com.alvobex.live.main.usecase.UpdateDialogUseCase
import com.alvobex.live.main.data.source.MainRepository
import com.alvobex.live.main.data.source.remote.RemoteDataSource
import com.alvobex.live.main.data.remote.PopupRepository
import component.struct.usecase.UseCaseRunner
import java.lang.ref.WeakReference

class RepositoryHolder {

    companion object factory {

        private lateinit var repositoryWeakReference: WeakReference<MainRepository>

        fun provideStore() = UseCaseRunner.getInstance()

        /**
         * Each provider builds its own repository, so use cases never share an instance.
         */
        fun provideVersionUseCase() =
                UpdateDialogUseCase(createRepository())

        fun provideDialogUseCase() = CommonResultUseCase(createRepository())

        fun provideOperationUseCase() = OperationMessageUseCase(createRepository())

        // Creates a fresh repository on every call; only a weak reference is kept
        private fun createRepository(): MainRepository? {
            val repository = MainRepository(RemoteDataSource(
                    PopupRepository()))
            repositoryWeakReference = WeakReference(repository)
            // The new repository is returned directly, so the use case always receives an instance.
            return repository
        }
    }
}
